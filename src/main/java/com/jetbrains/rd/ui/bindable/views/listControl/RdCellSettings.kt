/*
 * Immutable value bundling a list cell's rendering state flags with an optional row and column.
 */
package com.jetbrains.rd.ui.bindable.views.listControl

/**
 * Value equality comes from the data class; row and column default to -1, and highlighting
 * defaults off.
 */
data class RdCellSettings(
        val isEnabled: Boolean,
        val isSelected: Boolean,
        val hasFocus: Boolean,
        val isEditor: Boolean,
        val applyHighlighting: Boolean = false,
        val row: Int = -1,
        val column: Int = -1
)
