package com.jetbrains.rd.ui.bindable.views.listControl

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction

// Children of an action while walking a backend action group: a group's actions, none for a plain action.
internal object BeTreeAndTableExtensionsRegisterShortcutsClosure : (AnAction) -> List<AnAction> {
  /**
   * getChildren is given no event. Anything that is not a group has no children, which ends the
   * walk there.
   */
  override fun invoke(action: AnAction): List<AnAction> = (action as? ActionGroup)?.getChildren(null)?.toList() ?: emptyList()
}
