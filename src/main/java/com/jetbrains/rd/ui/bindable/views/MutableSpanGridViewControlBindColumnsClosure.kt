package com.jetbrains.rd.ui.bindable.views

import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeUnitSize

// A column's MigLayout description: a filling column is marked to take the spare width
internal class MutableSpanGridViewControlBindColumnsClosure(private val fillMarker: String) : (BeUnitSize) -> CharSequence {
    override fun invoke(column: BeUnitSize): CharSequence = when (column.unit) {
        // An empty marker would leave the column with no brackets at all, so it falls back to a
        // plain fitting column.
        BeSizingType.Fill -> fillMarker.ifEmpty { "[]" }
        BeSizingType.Fit -> "[]"
    }
}
