package com.jetbrains.ide.model.uiautomation

/** A unit of margin or spacing; the views turn it into pixels. */
enum class BeMarginType { None, OnePx, Checkbox, DefaultIntercellSpacing }

/** One side of a margin: [count] times the [unit]. */
data class BeMarginItem(val unit: BeMarginType, val count: Int = 1)

/**
 * Each side is independent. For example, BeMarginItem(OnePx, 4) on left is four OnePx units.
 */
data class BeMargin(val left: BeMarginItem, val top: BeMarginItem, val right: BeMarginItem, val bottom: BeMarginItem)
