package com.jetbrains.rd.ui.bedsl.demo

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bedsl.actionButton

/** A button for a host action, found by its id (disabled while no such action is registered). */
internal class DemoButtonsTabContentClosure1x6(private val parent: DemoButtonsTabContentClosure) : () -> BeControl {
    /**
     * The parent's lifetime bounds the button, so whatever it subscribes to ends with the tab.
     */
    override fun invoke(): BeControl = actionButton("About", parent.lifetime)
}
