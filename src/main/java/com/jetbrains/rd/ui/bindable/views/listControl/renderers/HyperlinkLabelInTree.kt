package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.intellij.ui.HyperlinkLabel
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.utils.BeGridUI

// A hyperlink label living in a tree/table cell: opaque, painted in the cell's (selection) colours.
class HyperlinkLabelInTree : HyperlinkLabel() {
  init {
    // The label is opaque, so the background that setCellColors sets is actually painted.
    isOpaque = true
  }

  fun setCellColors(settings: RdCellSettings) {
    background = BeGridUI.getBackground(settings.isSelected, settings.hasFocus)
    foreground = BeGridUI.getForeground(settings.isSelected, settings.hasFocus)
  }
}
