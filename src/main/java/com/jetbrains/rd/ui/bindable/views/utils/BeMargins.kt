package com.jetbrains.rd.ui.bindable.views.utils

import com.jetbrains.ide.model.uiautomation.BeMarginType

/** The side a margin or a spacing is applied on: left, top, right, bottom. */
enum class BeMarginDirection { L, T, R, B }

private val BeMarginDirection.isHorizontal: Boolean get() = this == BeMarginDirection.L || this == BeMarginDirection.R

/** The margin unit in pixels on the [direction] side. */
fun marginTypeToPx(type: BeMarginType, direction: BeMarginDirection): Int = when (type) {
  BeMarginType.None -> 0
  BeMarginType.OnePx -> 1
  // Room of a check box's box in front of a text, nothing above or below
  BeMarginType.Checkbox -> if (direction.isHorizontal) 20 else 0
  // For example, DefaultIntercellSpacing is 8px on the left and right and 4px on the top and
  // bottom.
  BeMarginType.DefaultIntercellSpacing -> if (direction.isHorizontal) 8 else 4
}

/** The margin unit as a MigLayout gap (e.g. "8px"). */
fun marginTypeToString(type: BeMarginType, direction: BeMarginDirection): String = "${marginTypeToPx(type, direction)}px"

/**
 * The extension and the top-level function would otherwise have the same JVM signature.
 */
@JvmName("marginTypeToStringOf")
fun BeMarginType.marginTypeToString(direction: BeMarginDirection): String = marginTypeToString(this, direction)
