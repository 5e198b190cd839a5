// Stand-in for the host IDE platform's RelativePoint: a point given relative to a component.
package com.intellij.ui.awt

import java.awt.Component
import java.awt.Point
import java.awt.event.MouseEvent
import javax.swing.SwingUtilities

class RelativePoint(val component: Component, val point: Point) {
    constructor(event: MouseEvent) : this(event.component, event.point)

    /** The point in screen coordinates. */
    val screenPoint: Point
        get() = Point(point).also { SwingUtilities.convertPointToScreen(it, component) }

    override fun toString(): String = "RelativePoint(${point.x}, ${point.y} on ${component.javaClass.simpleName})"
}
