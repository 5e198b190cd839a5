/*
 * A focus listener that forwards a view's focus gains to one behaviour listener of its control
 * model as a fired signal.
 */
package com.jetbrains.rd.ui.bindable.views

import com.jetbrains.ide.model.uiautomation.BeActionListener
import com.jetbrains.rd.util.reactive.fire
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent

// Gaining the focus fires the listener
internal class BehaviorControlBinderFocusIn(private val listener: BeActionListener) : FocusAdapter() {
    override fun focusGained(e: FocusEvent) {
        listener.fired.fire()
    }
}
