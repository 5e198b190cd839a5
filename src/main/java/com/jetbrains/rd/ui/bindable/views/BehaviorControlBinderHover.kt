/*
 * Built on the platform's DoubleClickListener, which calls onDoubleClick only for a double click
 * and not for single clicks.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.ui.DoubleClickListener
import com.jetbrains.ide.model.uiautomation.BeActionListener
import com.jetbrains.rd.util.reactive.fire
import java.awt.event.MouseEvent

// A double click fires the listener
internal class BehaviorControlBinderHover(private val listener: BeActionListener) : DoubleClickListener() {
    override fun onDoubleClick(event: MouseEvent): Boolean {
        listener.fired.fire()
        // Returning true reports the double click as handled.
        return true
    }
}
