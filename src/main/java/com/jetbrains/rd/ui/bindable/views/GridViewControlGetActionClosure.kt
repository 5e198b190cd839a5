package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

// A grid placed in a toolbar: the group of its elements' actions, shown only when it has any
internal class GridViewControlGetActionClosure(
    private val children: List<AnAction>,
    private val actions: List<AnAction>
) : ActionGroup() {
    /**
     * A new array on each call, taken from the list fixed at creation.
     */
    override fun getChildren(e: AnActionEvent?): Array<AnAction> = children.toTypedArray()

    override fun update(e: AnActionEvent) {
        // Visibility follows actions, not children, so a group with children can still be hidden.
        e.presentation.isVisible = actions.isNotEmpty()
    }
}
