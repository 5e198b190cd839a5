package com.jetbrains.rd.ui.bedsl.demo

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bedsl.dsl.label

/** A caption for the buttons below. */
internal object DemoButtonsTabContentClosure1x2 : () -> BeControl {
    /**
     * Static text; it does not change with the count.
     */
    override fun invoke(): BeControl = label("Buttons with a style or a behavior:")
}
