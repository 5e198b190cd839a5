package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Shortcut
import com.intellij.openapi.keymap.KeymapManager
import com.intellij.openapi.project.Project

/** The backend's action groups, registered with the action manager under their ids, as the client shows them. */
class BeActionSupport {

  /** The group registered under [groupId], if it is one. */
  fun getBackendActionGroup(groupId: String): ActionGroup? = ActionManager.getInstance().getAction(groupId) as? ActionGroup

  /** A fresh group holding the registered group's actions, for a context menu. */
  fun createBackendActionGroup(groupId: String): ActionGroup? {
    val group = getBackendActionGroup(groupId) ?: return null
    // The new group holds the children as they are now, and it is separate from the registered
    // group.
    return DefaultActionGroup(*group.getChildren(null))
  }

  /** The first shortcut of the action: its own, or else the one the keymap binds to its id. */
  fun getShortcut(action: AnAction): Shortcut? {
    // The action's own shortcuts take precedence over the keymap.
    action.shortcutSet.shortcuts.firstOrNull()?.let { return it }
    // An action with no registered id has no keymap binding to look up.
    val id = ActionManager.getInstance().getId(action) ?: return null
    // No keymap manager, no active keymap or no binding all give null.
    return KeymapManager.getInstance()?.activeKeymap?.getShortcuts(id)?.firstOrNull()
  }

  companion object {
    /**
     * One instance per project, taken from the project's services.
     */
    fun getInstance(project: Project): BeActionSupport = project.getService(BeActionSupport::class.java)
  }
}
