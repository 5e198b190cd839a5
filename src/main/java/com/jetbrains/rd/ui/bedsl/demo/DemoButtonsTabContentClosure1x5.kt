/*
 * Builds the demo tab's reset button, which sets the shared click counter back to zero.
 */
package com.jetbrains.rd.ui.bedsl.demo

import com.jetbrains.ide.model.uiautomation.BeButtonStyle
import com.jetbrains.ide.model.uiautomation.BeCommonBehavior
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bedsl.dsl.labelWithShortcut
import com.jetbrains.rd.ui.bedsl.predefinedBehaviorButton
import com.jetbrains.rd.util.reactive.flowInto

/** A borderless button that resets the count; enabled only while there are clicks to reset. */
internal class DemoButtonsTabContentClosure1x5(private val parent: DemoButtonsTabContentClosure) : () -> BeControl {
    override fun invoke(): BeControl {
        // NO_BORDER style and no predefined shortcut; a click writes 0 to the counter the other
        // demo buttons raise.
        val button = predefinedBehaviorButton(labelWithShortcut("&Reset"), parent.lifetime, BeCommonBehavior.NONE,
            BeButtonStyle.NO_BORDER, "demoResetButton") { parent.tab.clicks.value = 0 }
        // Keeps button.enabled equal to clicks > 0 while the lifetime lives: after two clicks it
        // is true, and after a reset it is false again.
        parent.tab.clicks.flowInto(parent.lifetime, button.enabled) { it > 0 }
        return button
    }
}
