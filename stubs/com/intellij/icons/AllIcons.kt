// Stand-in for the host IDE platform's icon set: simple icons painted with Java2D.
package com.intellij.icons

import com.intellij.util.ui.JBScalableIcon
import java.awt.BasicStroke
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Path2D
import javax.swing.Icon

object AllIcons {
    /** A square icon painting [shape] in the component's foreground colour on a 16-unit grid. */
    private class ShapeIcon(private val shape: Path2D.Float) : JBScalableIcon() {
        override fun getIconWidth(): Int = scaleVal(16f).toInt()
        override fun getIconHeight(): Int = scaleVal(16f).toInt()

        override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
            val g2 = g.create() as Graphics2D
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
                g2.translate(x, y)
                val s = scaleVal(1f).toDouble()
                g2.scale(s, s)
                g2.color = c?.foreground ?: java.awt.Color.GRAY
                g2.stroke = BasicStroke(1.5f)
                g2.draw(shape)
            } finally {
                g2.dispose()
            }
        }
    }

    object Ide {
        /** An arrow pointing up and right: the link leads outside. */
        @JvmField
        val External_link_arrow: Icon = ShapeIcon(Path2D.Float().apply {
            moveTo(4f, 12f); lineTo(12f, 4f)
            moveTo(6f, 4f); lineTo(12f, 4f); lineTo(12f, 10f)
        })
    }
}
