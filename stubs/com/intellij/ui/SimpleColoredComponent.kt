// Stand-in for the host IDE platform's SimpleColoredComponent: an icon followed by text fragments, each with its
// own style and colour, painted in a row.
package com.intellij.ui

import java.awt.Dimension
import java.awt.Graphics
import java.awt.Insets
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.UIManager

open class SimpleColoredComponent : JComponent() {
    private val fragments = mutableListOf<Pair<String, SimpleTextAttributes>>()

    var icon: Icon? = null
        set(value) { field = value; revalidate(); repaint() }
    private val iconTextGap = 2
    private val ipad = Insets(1, 2, 1, 2)

    init {
        font = UIManager.getFont("Label.font")
        foreground = UIManager.getColor("Label.foreground")
    }

    fun append(fragment: String, attributes: SimpleTextAttributes) {
        fragments.add(fragment to attributes)
        revalidate()
        repaint()
    }

    fun clear() {
        fragments.clear()
        icon = null
    }

    /** The whole text, fragments joined. */
    val charSequence: CharSequence get() = fragments.joinToString("") { it.first }

    private fun fontOf(attributes: SimpleTextAttributes) = font?.deriveFont(attributes.fontStyle)

    override fun getPreferredSize(): Dimension {
        if (isPreferredSizeSet) return super.getPreferredSize()
        val insets = insets
        var width = ipad.left + ipad.right + insets.left + insets.right
        var height = 0
        icon?.let { width += it.iconWidth + iconTextGap; height = it.iconHeight }
        for ((text, attributes) in fragments) {
            val metrics = getFontMetrics(fontOf(attributes) ?: continue)
            width += metrics.stringWidth(text)
            height = maxOf(height, metrics.height)
        }
        return Dimension(width, height + ipad.top + ipad.bottom + insets.top + insets.bottom)
    }

    override fun paintComponent(g: Graphics) {
        if (isOpaque) {
            g.color = background
            g.fillRect(0, 0, width, height)
        }
        val insets = insets
        var x = insets.left + ipad.left
        val icon = icon
        if (icon != null) {
            icon.paintIcon(this, g, x, (height - icon.iconHeight) / 2)
            x += icon.iconWidth + iconTextGap
        }
        for ((text, attributes) in fragments) {
            val f = fontOf(attributes) ?: continue
            val metrics = g.getFontMetrics(f)
            val baseline = (height - metrics.height) / 2 + metrics.ascent
            val w = metrics.stringWidth(text)
            g.font = f
            g.color = attributes.fgColor ?: foreground
            g.drawString(text, x, baseline)
            if (attributes.isUnderline) g.drawLine(x, baseline + 1, x + w, baseline + 1)
            if (attributes.isStrikeout) (baseline - metrics.ascent / 3).let { g.drawLine(x, it, x + w, it) }
            if (attributes.isWaved) for (i in x until x + w step 2) g.drawLine(i, baseline + 2 + (i / 2) % 2, i + 2, baseline + 2 + (i / 2 + 1) % 2)
            x += w
        }
    }
}
