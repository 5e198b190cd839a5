/*
 * Builds the demo tab's plain button, whose clicks raise the tab's shared click counter.
 */
package com.jetbrains.rd.ui.bedsl.demo

import com.jetbrains.ide.model.uiautomation.BeButtonStyle
import com.jetbrains.ide.model.uiautomation.BeCommonBehavior
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bedsl.dsl.labelWithShortcut
import com.jetbrains.rd.ui.bedsl.predefinedBehaviorButton

/** A plain button counting the clicks. */
internal class DemoButtonsTabContentClosure1x1(private val parent: DemoButtonsTabContentClosure) : () -> BeControl {
    /**
     * NONE adds no shortcut listener, so only clicks count; each click raises clicks, which then
     * enables the reset button.
     */
    override fun invoke(): BeControl = predefinedBehaviorButton(labelWithShortcut("&Click me"), parent.lifetime,
        BeCommonBehavior.NONE, BeButtonStyle.DEFAULT, "demoButton") { parent.tab.clicks.value++ }
}
