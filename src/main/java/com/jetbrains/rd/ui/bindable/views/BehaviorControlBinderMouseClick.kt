/*
 * A mouse listener that forwards the first left click of a click sequence to a behaviour listener.
 */
package com.jetbrains.rd.ui.bindable.views

import com.jetbrains.ide.model.uiautomation.BeActionListener
import com.jetbrains.rd.util.reactive.fire
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

// A single left click fires the listener
internal class BehaviorControlBinderMouseClick(private val listener: BeActionListener) : MouseAdapter() {
    override fun mouseClicked(e: MouseEvent) {
        // A double click delivers clickCount 1 and then 2, so only its first click fires; right
        // and middle clicks never fire.
        if (e.button == MouseEvent.BUTTON1 && e.clickCount == 1) listener.fired.fire()
    }
}
