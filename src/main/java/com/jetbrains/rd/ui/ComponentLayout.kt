package com.jetbrains.rd.ui

import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Wraps the component so that it takes the whole width its parent gives it but never asks for more:
 * a wrapping text then wraps at the parent's width instead of widening the parent.
 */
fun JComponent.fillWidthButDoNotOverflow(opaque: Boolean): JComponent {
  val content = this
  return object : JPanel(BorderLayout()) {
    override fun getPreferredSize(): Dimension {
      val preferred = content.preferredSize
      // Before the parent is laid out its width is 0, so the content's own width is used.
      val available = parent?.width?.takeIf { it > 0 } ?: return preferred
      return Dimension(minOf(preferred.width, available), preferred.height)
    }

    /**
     * Minimum width 0 lets the parent shrink it below the content's own minimum width.
     */
    override fun getMinimumSize(): Dimension = Dimension(0, content.minimumSize.height)
  }.apply {
    isOpaque = opaque
    add(content, BorderLayout.CENTER)
  }
}
