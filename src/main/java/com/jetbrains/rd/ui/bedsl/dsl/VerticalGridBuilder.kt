package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeGridElement
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeUnitSize
import com.jetbrains.ide.model.uiautomation.GridOrientation

/** Collects the rows of a vertical grid, top to bottom; each row is sized to fit its control. */
class VerticalGridBuilder {
    private val rows = mutableListOf<BeGridElement>()

    fun row(content: () -> BeControl) {
        // content runs at once, so rows appear in the order row is called. Every row is sized to
        // fit.
        rows.add(BeGridElement(content(), BeUnitSize(BeSizingType.Fit), BeAlignment.Default))
    }

    /**
     * Copies the rows, so calling row after build leaves an existing grid unchanged.
     */
    fun build(): BeGrid = BeGrid(GridOrientation.Vertical).apply { items.set(rows.toList()) }
}
