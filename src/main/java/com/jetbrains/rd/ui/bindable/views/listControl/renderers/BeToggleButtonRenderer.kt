/*
 * Shows a BeToggleButton as a JCheckBox. Every toggle reports that it needs an editor, so a click
 * in its cell reaches a fresh editor component that writes the new checked state back to the
 * model. Painting components only mirror the text, state and colours.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.jetbrains.ide.model.uiautomation.BeToggleButton
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.utils.BeGridUI
import com.jetbrains.rd.ui.bindable.views.utils.labelText
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JCheckBox
import javax.swing.JComponent

// Paints a toggle button in a cell: a check box with the toggle's text and checked state.
class BeToggleButtonRenderer : RdMultiRenderer<JCheckBox, BeToggleButton>() {
  override fun isEditable(): Boolean = true

  override fun containsEditor(model: BeToggleButton): Boolean = true

  override fun getNewInstance(isEditor: Boolean, model: BeToggleButton): JCheckBox = JCheckBox()

  override fun reset(component: JComponent?, value: BeToggleButton, settings: RdCellSettings): JComponent {
    val element = getElement(settings.isEditor, value)
    element.text = value.content.labelText
    // An unset checked state and false are both shown as unchecked.
    element.isSelected = value.isChecked.value == true
    element.isEnabled = value.enabled.value
    element.toolTipText = value.tooltip.value
    // The cell background is set so that the check box does not hide the selection colour behind
    // it.
    element.background = BeGridUI.getBackground(settings.isSelected, settings.hasFocus)
    element.foreground = BeLabelRenderer.cellForeground(value.enabled.value, settings)
    // Only the fresh editor gets the listener. Its write to isChecked comes back through
    // addUpdate's watch as a repaint.
    if (settings.isEditor) element.addItemListener { value.isChecked.set(element.isSelected) }
    return element
  }

  override fun addUpdate(element: BeToggleButton, lifetime: Lifetime, update: () -> Unit) {
    super.addUpdate(element, lifetime, update)
    element.isChecked.advise(lifetime) { update() }
  }
}
