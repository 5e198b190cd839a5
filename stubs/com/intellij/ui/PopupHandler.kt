// Stand-in for the host IDE platform's PopupHandler: a mouse listener that opens a context menu on the popup trigger.
package com.intellij.ui

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import java.awt.Component
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JMenu
import javax.swing.JMenuItem
import javax.swing.JPopupMenu

abstract class PopupHandler : MouseAdapter() {
    abstract fun invokePopup(comp: Component, x: Int, y: Int)

    override fun mousePressed(e: MouseEvent) = check(e)
    override fun mouseReleased(e: MouseEvent) = check(e)

    private fun check(e: MouseEvent) {
        if (e.isPopupTrigger && !e.isConsumed) {
            invokePopup(e.component, e.x, e.y)
            e.consume()
        }
    }

    companion object {
        /** Shows [group]'s actions as a context menu of [component]; returns the installed listener. */
        @JvmStatic
        fun installPopupMenu(component: JComponent, group: ActionGroup, place: String): PopupHandler {
            val handler = object : PopupHandler() {
                override fun invokePopup(comp: Component, x: Int, y: Int) {
                    val menu = JPopupMenu()
                    fill(menu, group, comp, place)
                    if (menu.componentCount > 0) menu.show(comp, x, y)
                }
            }
            component.addMouseListener(handler)
            return handler
        }

        private fun fill(menu: JComponent, group: ActionGroup, comp: Component, place: String) {
            // This stub's data context answers only the "contextComponent" key and gives null for
            // every other one, and the menu is a plain Swing JPopupMenu; the platform builds the
            // menu through its action manager, with data taken from the component hierarchy.
            val context = DataContext { if (it == "contextComponent") comp else null }
            for (action in group.getChildren(null)) {
                val event = AnActionEvent(null, context, place, action.templatePresentation.copy())
                action.update(event)
                if (!event.presentation.isVisible) continue
                val item = if (action is ActionGroup) JMenu(event.presentation.text).also { fill(it, action, comp, place) }
                           else JMenuItem(event.presentation.text, event.presentation.icon).also { item ->
                               item.addActionListener { perform(action, context, place) }
                           }
                item.isEnabled = event.presentation.isEnabled
                menu.add(item)
            }
        }

        private fun perform(action: AnAction, context: DataContext, place: String) {
            action.actionPerformed(AnActionEvent(null, context, place, action.templatePresentation.copy()))
        }
    }
}
