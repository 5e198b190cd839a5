package com.jetbrains.rd.ui.bindable.views

import com.jetbrains.ide.model.uiautomation.BeActionListener
import com.jetbrains.rd.util.reactive.fire
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent

// Losing the focus (not just for a moment, e.g. to a popup) fires the listener
internal class BehaviorControlBinderFocusOut(private val listener: BeActionListener) : FocusAdapter() {
    override fun focusLost(e: FocusEvent) {
        // Focus gain has no such check, so focus returning from a popup fires a gain without any
        // matching loss.
        if (!e.isTemporary) listener.fired.fire()
    }
}
