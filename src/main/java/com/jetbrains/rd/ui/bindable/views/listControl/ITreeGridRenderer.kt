package com.jetbrains.rd.ui.bindable.views.listControl

import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent

// Renders a model inside a tree, table or list cell (and as the cell's editor when the model contains one).
interface ITreeGridRenderer<T> {
  // Whether the renderer's own component takes input (a button, a link...).
  fun isEditable(): Boolean

  // Whether this model's cell needs an editor: some enabled, visible part of it takes input.
  fun containsEditor(model: T): Boolean

  // Fills a component for the model; [component] is the tree/table/list the cell belongs to.
  fun reset(component: JComponent?, value: T, settings: RdCellSettings): JComponent

  // Calls [update] whenever a change of the model must repaint its cell.
  fun addUpdate(element: T, lifetime: Lifetime, update: () -> Unit)

  // Lets the nested renderers' components be used again for the next cell (a renderer without nested ones has none).
  fun resetCounter() {}
}
