// Stand-in for the host IDE platform's DoubleClickListener: calls onDoubleClick on a left-button double click.
package com.intellij.ui

import java.awt.Component
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.SwingUtilities

abstract class DoubleClickListener {
    /** Returns true when the click was handled (the event is then consumed). */
    protected abstract fun onDoubleClick(event: MouseEvent): Boolean

    private val listener = object : MouseAdapter() {
        override fun mouseClicked(e: MouseEvent) {
            if (SwingUtilities.isLeftMouseButton(e) && e.clickCount == 2 && !e.isConsumed && onDoubleClick(e)) e.consume()
        }
    }

    fun installOn(c: Component) {
        c.addMouseListener(listener)
    }
}
