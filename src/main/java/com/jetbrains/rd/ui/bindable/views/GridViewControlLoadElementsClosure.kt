package com.jetbrains.rd.ui.bindable.views

import com.jetbrains.ide.model.uiautomation.BeGridElement
import com.jetbrains.ide.model.uiautomation.BeSizingType

// The sizing a control has in the grid cell that holds it
internal class GridViewControlLoadElementsClosure(private val element: BeGridElement) : () -> BeSizingType {
    /**
     * The element's own sizing unit, such as Fit or Fill.
     */
    override fun invoke(): BeSizingType = element.size.unit
}
