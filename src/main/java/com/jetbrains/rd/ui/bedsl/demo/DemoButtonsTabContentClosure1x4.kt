package com.jetbrains.rd.ui.bedsl.demo

import com.jetbrains.ide.model.uiautomation.BeButtonStyle
import com.jetbrains.ide.model.uiautomation.BeCommonBehavior
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bedsl.dsl.labelWithShortcut
import com.jetbrains.rd.ui.bedsl.predefinedBehaviorButton

/** An icon button with the predefined "add" behavior (its shortcut clicks it too); the text is its tooltip. */
internal class DemoButtonsTabContentClosure1x4(private val parent: DemoButtonsTabContentClosure) : () -> BeControl {
    override fun invoke(): BeControl {
        // Kept in a variable so the same text serves as the button's label and its tooltip.
        val text = labelWithShortcut("Add")
        // The ADD behavior's shortcut clicks it too, counting like a click.
        return predefinedBehaviorButton(text, parent.lifetime, BeCommonBehavior.ADD, BeButtonStyle.ICON, "demoIconButton") {
            parent.tab.clicks.value++
        }.apply { tooltip.value = text.text }
    }
}
