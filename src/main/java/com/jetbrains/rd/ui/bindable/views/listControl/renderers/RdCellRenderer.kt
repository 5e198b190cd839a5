/*
 * A Swing list renderer. Items that are not controls are shown as plain text in one shared label.
 * Controls are painted through a single BeGridRenderer that all items share, so its nested
 * components are reused from item to item.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import java.awt.Component
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.ListCellRenderer

// Paints list items that are controls, each through the grid renderer, aligned as its column asks.
class RdCellRenderer(
  project: Project,
  isBackgroundVisible: Boolean,
  private val alignments: List<BeAlignment>
) : ListCellRenderer<Any> {
  private val gridRenderer = BeGridRenderer(project, isBackgroundVisible)
  private val fallback = JLabel()

  override fun getListCellRendererComponent(list: JList<out Any>, value: Any?, index: Int, isSelected: Boolean, cellHasFocus: Boolean): Component {
    // A null item shows an empty label.
    if (value !is BeControl) return fallback.apply { text = value?.toString() ?: "" }
    val settings = RdCellSettings(list.isEnabled, isSelected, cellHasFocus, false, row = index, column = 0)
    // Counting restarts for each item, so the nested renderers' components are reused from the
    // first one instead of growing with every item painted.
    gridRenderer.resetCounter()
    // Only the first alignment is used, since a list has one column; with no alignments the item
    // is aligned left.
    return gridRenderer.reset(value, settings, list, alignments.firstOrNull() ?: BeAlignment.Left)
  }
}
