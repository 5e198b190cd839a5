package com.jetbrains.rd.ui.bedsl

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.ide.model.uiautomation.BeActionIdListener
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeButtonStyle
import com.jetbrains.ide.model.uiautomation.BeCommonBehavior
import com.jetbrains.ide.model.uiautomation.BePredefinedShortcutListener
import com.jetbrains.rd.ui.bedsl.dsl.LabelWithShortcut
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.labelWithShortcut
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire

/**
 * The place reported in the events of actions performed from these buttons.
 */
private const val ACTION_BUTTON_PLACE = "BeDslActionButton"

/**
 * A button showing [text] that calls [onClick] when clicked while [lifetime] lives. A [behavior] other than
 * NONE also gives it that predefined shortcut, which clicks it while it is enabled.
 */
fun predefinedBehaviorButton(
    text: LabelWithShortcut,
    lifetime: Lifetime,
    behavior: BeCommonBehavior,
    style: BeButtonStyle,
    id: String,
    onClick: () -> Unit
): BeButton {
    val button = BeButton(label(text), style)
    button.controlId.value = id
    // Advised for lifetime only, so onClick is not called after it ends.
    button.click.advise(lifetime) { onClick() }
    if (behavior != BeCommonBehavior.NONE) {
        val shortcut = BePredefinedShortcutListener(behavior)
        // The shortcut of a disabled button does nothing.
        shortcut.fired.advise(lifetime) { if (button.enabled.value) button.click.fire() }
        button.behavior.add(shortcut)
    }
    return button
}

/** A button for a host action: its text, icon style and tooltip come from the action; a click performs it. */
fun actionButton(action: AnAction, lifetime: Lifetime): BeButton {
    val presentation = action.templatePresentation
    val style = if (presentation.icon != null) BeButtonStyle.ICON else BeButtonStyle.DEFAULT
    // A null action text becomes an empty label; the empty id is replaced by
    // actionButton(actionId) when called through it.
    val button = predefinedBehaviorButton(labelWithShortcut(presentation.text ?: ""), lifetime, BeCommonBehavior.NONE, style, "") {
        // A copy of the template presentation, so update changes only this event's presentation,
        // not the template.
        val event = AnActionEvent(null, DataContext.EMPTY_CONTEXT, ACTION_BUTTON_PLACE, action.templatePresentation.copy())
        action.update(event)
        // Performed only if update left the action enabled and visible.
        if (event.presentation.isEnabled && event.presentation.isVisible) action.actionPerformed(event)
    }
    // The tooltip falls back from description to text, then to empty.
    button.tooltip.value = presentation.description ?: presentation.text ?: ""
    return button
}

/**
 * A button for the host action registered under [actionId] (disabled if there is none); the action's
 * shortcuts click it too.
 */
fun actionButton(actionId: String, lifetime: Lifetime): BeButton {
    val action = ActionManager.getInstance().getAction(actionId)
    val button = if (action != null) actionButton(action, lifetime)
    else BeButton(label(actionId), BeButtonStyle.DEFAULT).apply { enabled.value = false }
    button.controlId.value = actionId
    // Bound to the id even when the action is missing.
    val shortcuts = BeActionIdListener(actionId)
    shortcuts.fired.advise(lifetime) { if (button.enabled.value) button.click.fire() }
    button.behavior.add(shortcuts)
    return button
}
