package com.jetbrains.rd.ui.bindable.views

import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeSpanElement

// The sizing a control has in the span grid cell that holds it
internal class MutableSpanGridViewControlLoadElementsClosure1x1(private val element: BeSpanElement) : () -> BeSizingType {
    /**
     * The content's size is read on each call, so a later change of its sizing unit is seen.
     */
    override fun invoke(): BeSizingType = element.content.size.unit
}
