// Stand-in for the host IDE platform's action groups: an action holding child actions (shown as a menu).
package com.intellij.openapi.actionSystem

abstract class ActionGroup : AnAction() {
    abstract fun getChildren(e: AnActionEvent?): Array<AnAction>

    override fun actionPerformed(e: AnActionEvent) {}
}

open class DefaultActionGroup(vararg actions: AnAction) : ActionGroup() {
    private val children = actions.toMutableList()

    override fun getChildren(e: AnActionEvent?): Array<AnAction> = children.toTypedArray()
}
