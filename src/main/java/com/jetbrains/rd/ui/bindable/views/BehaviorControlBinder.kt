/*
 * Turns each action listener arriving through a viewable-list event into Swing wiring on one
 * target component: keyboard shortcuts, mouse listeners or focus listeners, chosen by the
 * listener's type. The binder is itself a function over list events, so it can be passed wherever
 * such a handler is expected. It only adds wiring to the target and keeps no other state.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.Shortcut
import com.intellij.openapi.keymap.KeymapManager
import com.jetbrains.ide.model.uiautomation.BeActionIdListener
import com.jetbrains.ide.model.uiautomation.BeActionListener
import com.jetbrains.ide.model.uiautomation.BeControlAction
import com.jetbrains.ide.model.uiautomation.BeControlActionListener
import com.jetbrains.ide.model.uiautomation.BeMouseAction
import com.jetbrains.ide.model.uiautomation.BeMouseListener
import com.jetbrains.ide.model.uiautomation.BePredefinedShortcutListener
import com.jetbrains.ide.model.uiautomation.BeShortcutListener
import com.jetbrains.rd.ui.bindable.views.utils.getCustomShortCut
import com.jetbrains.rd.ui.util.getShortcutSet
import com.jetbrains.rd.ui.util.registerShortcuts
import com.jetbrains.rd.util.reactive.IViewableList
import javax.swing.JComponent

internal class BehaviorControlBinder(private val target: JComponent) :
    (IViewableList.Event<out BeActionListener>) -> Unit {

    override fun invoke(event: IViewableList.Event<out BeActionListener>) {
        // A null new value matches no type check and lands in the final else, so nothing is bound;
        // listener kinds outside the five handled types are ignored the same way.
        when (val listener: BeActionListener? = event.newValueOpt) {
            is BeShortcutListener -> {
                // When the listener yields no shortcut set for this target, the method returns
                // without registering anything.
                val shortcutSet = listener.getShortcutSet(target) ?: return
                target.registerShortcuts(shortcutSet, listener)
            }
            is BeActionIdListener -> {
                // Without a keymap manager there are no shortcuts bound to the action
                val keymapManager = KeymapManager.getInstance()
                // Shortcuts are looked up once by action id in the active keymap, so the bound
                // keys are those the keymap holds at the moment of binding.
                val shortcuts: Array<Shortcut> =
                    if (keymapManager != null) keymapManager.activeKeymap.getShortcuts(listener.actionId)
                    else Shortcut.EMPTY_ARRAY

                // An action with no shortcuts is skipped rather than registering an empty set.
                if (shortcuts.isEmpty()) return
                val set = CustomShortcutSet(*shortcuts)

                target.registerShortcuts(set, listener)
            }
            is BePredefinedShortcutListener -> {
                val customShortCut = getCustomShortCut(listener.shortcut)
                target.registerShortcuts(customShortCut, listener)
            }
            is BeMouseListener -> {
                // Mouse actions other than click and double click bind nothing.
                when (listener.mouseAction) {
                    BeMouseAction.CLICK -> {
                        target.addMouseListener(BehaviorControlBinderMouseClick(listener))
                    }
                    BeMouseAction.DOUBLE_CLICK -> {
                        BehaviorControlBinderHover(listener).installOn(target)
                    }
                    else -> return
                }
            }
            is BeControlActionListener -> {
                // Only FOCUS attaches the focus-in listener; every other control action attaches
                // the focus-out listener.
                when (listener.action) {
                    BeControlAction.FOCUS -> target.addFocusListener(BehaviorControlBinderFocusIn(listener))
                    else -> target.addFocusListener(BehaviorControlBinderFocusOut(listener))
                }
            }
            else -> return
        }
    }
}
