package com.jetbrains.rd.ui.bindable.views.utils

import com.intellij.ui.SimpleColoredComponent
import javax.swing.BorderFactory
import javax.swing.UIManager

object BeComponents {
  /** A fresh text component for a button cell: framed like a button unless [borderless]. */
  fun getNewSCCInstance(borderless: Boolean): SimpleColoredComponent = SimpleColoredComponent().apply {
    // A borderless cell keeps 1px of padding above and below and 2px at the sides. Without a
    // look-and-feel button border, a raised bevel is used instead.
    border = if (borderless) BorderFactory.createEmptyBorder(1, 2, 1, 2)
             else UIManager.getBorder("Button.border") ?: BorderFactory.createRaisedBevelBorder()
  }
}
