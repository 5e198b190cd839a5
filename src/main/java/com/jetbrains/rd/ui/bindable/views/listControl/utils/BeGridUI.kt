package com.jetbrains.rd.ui.bindable.views.listControl.utils

import java.awt.Color
import javax.swing.UIManager

// Cell colours of trees, tables and lists: selected cells are painted in the focused or the unfocused selection colour.
object BeGridUI {
  /**
   * An unselected cell ignores focus. A selected cell uses the focused or the inactive selection
   * colour.
   */
  fun getBackground(isSelected: Boolean, hasFocus: Boolean): Color = when {
    !isSelected -> color("Table.background", Color.WHITE)
    hasFocus -> color("Table.selectionBackground", Color(0x2675BF))
    else -> color("Table.selectionInactiveBackground", Color(0xD5D5D5))
  }

  fun getForeground(isSelected: Boolean, hasFocus: Boolean): Color = when {
    !isSelected -> color("Table.foreground", Color.BLACK)
    hasFocus -> color("Table.selectionForeground", Color.WHITE)
    else -> color("Table.selectionInactiveForeground", Color.BLACK)
  }

  /**
   * When the look and feel has no colour under this key, the fixed default is used.
   */
  private fun color(key: String, default: Color): Color = UIManager.getColor(key) ?: default
}
