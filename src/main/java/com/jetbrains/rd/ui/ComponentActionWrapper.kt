package com.jetbrains.rd.ui

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import javax.swing.AbstractButton
import javax.swing.JComponent

/** An action shown in a toolbar as a component of its own, made by [createComponent] for each place it is shown in. */
class ComponentActionWrapper(private val createComponent: () -> JComponent) : AnAction(), CustomComponentAction {
  /**
   * Only the most recently created component is kept; when the action is shown in several places,
   * that one is pressed.
   */
  private var lastComponent: JComponent? = null

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent =
    createComponent().also { lastComponent = it }

  // Performed without its component being clicked (e.g. from a menu or a shortcut): press the shown button, if it is one
  override fun actionPerformed(e: AnActionEvent) {
    (lastComponent as? AbstractButton)?.takeIf { it.isShowing && it.isEnabled }?.doClick()
  }
}
