package com.jetbrains.rd.ui.util

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.ShortcutSet
import com.jetbrains.ide.model.uiautomation.BeActionListener
import com.jetbrains.ide.model.uiautomation.BeShortcutListener
import com.jetbrains.rd.util.reactive.fire
import java.awt.event.KeyEvent
import javax.swing.JComponent
import javax.swing.KeyStroke

/**
 * The listener's key stroke as a shortcut set for [target], or null when it is empty, not a key stroke,
 * or a bare typed character (which would steal typing from the component).
 */
fun BeShortcutListener.getShortcutSet(target: JComponent): ShortcutSet? {
  // Trimmed, because surrounding blanks would make the key-stroke parser return null. An empty or
  // unparsable string gives null here.
  val keyStroke = KeyStroke.getKeyStroke(shortcut.trim()) ?: return null
  // A typed character with no modifiers on a focusable component would swallow ordinary typing.
  // Non-focusable targets may still use it.
  if (keyStroke.keyChar != KeyEvent.CHAR_UNDEFINED && keyStroke.modifiers == 0 && target.isFocusable) return null
  return CustomShortcutSet(keyStroke)
}

/** Makes the shortcuts of [shortcutSet], pressed inside this component, fire [listener]. */
fun JComponent.registerShortcuts(shortcutSet: ShortcutSet, listener: BeActionListener) {
  // A fresh action for each registration. It only fires the listener's signal, which carries no
  // payload.
  val action = object : AnAction() {
    override fun actionPerformed(e: AnActionEvent) {
      listener.fired.fire()
    }
  }
  // Bound to this component, so the shortcut acts only while focus is in it or its children.
  action.registerCustomShortcutSet(shortcutSet, this)
}
