// Stand-in for the host IDE platform's AnAction: a named command; its shortcuts are bound with plain Swing key bindings.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.Icon
import javax.swing.JComponent

abstract class AnAction(text: String? = null, description: String? = null, icon: Icon? = null) {
    val templatePresentation: Presentation = Presentation(text).also { it.description = description; it.icon = icon }

    var shortcutSet: ShortcutSet = CustomShortcutSet()
        private set

    abstract fun actionPerformed(e: AnActionEvent)

    open fun update(e: AnActionEvent) {}

    /**
     * Performs the action when a keyboard shortcut of [shortcutSet] is pressed inside [component];
     * the binding is removed when [parentDisposable] is disposed.
     */
    fun registerCustomShortcutSet(shortcutSet: ShortcutSet, component: JComponent?, parentDisposable: Disposable? = null) {
        this.shortcutSet = shortcutSet
        if (component == null) return
        val keyStrokes = shortcutSet.shortcuts.filterIsInstance<KeyboardShortcut>().map { it.firstKeyStroke }
        val key = Any()
        val binding = object : AbstractAction() {
            override fun actionPerformed(e: ActionEvent) {
                // The input event is always null here; the platform passes the pressed key's
                // event.
                val event = AnActionEvent(null, DataContext { if (it == "contextComponent") component else null },
                    "keyboard shortcut", templatePresentation.copy())
                update(event)
                if (event.presentation.isEnabled && event.presentation.isVisible) actionPerformed(event)
            }
        }
        val inputMap = component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
        keyStrokes.forEach { inputMap.put(it, key) }
        component.actionMap.put(key, binding)
        if (parentDisposable != null) Disposer.register(parentDisposable) {
            keyStrokes.forEach { if (inputMap.get(it) === key) inputMap.remove(it) }
            component.actionMap.remove(key)
        }
    }
}
