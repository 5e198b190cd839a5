/*
 * Each binder makes a fresh Swing component and subscribes it to the model's reactive properties
 * for the given lifetime. Where the user can change a value (check box, combo box, button click),
 * a Swing listener writes it back into the model. The component passed to bindDefaultProperties is
 * always the one returned. The toolbar builds its items' views recursively through the project's
 * ViewRegistry, so every item gets its own view control and behaviour listeners.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeToggleButton
import com.jetbrains.ide.model.uiautomation.BeToolbar
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.ui.bindable.views.customControls.TextBoxControlJb
import com.jetbrains.rd.ui.bindable.views.utils.bindDefaultProperties
import com.jetbrains.rd.ui.bindable.views.utils.getSimpleText
import com.jetbrains.rd.ui.bindable.views.utils.labelShortcut
import com.jetbrains.rd.ui.bindable.views.utils.labelText
import com.jetbrains.rd.ui.icons.RdIconHost
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.fire
import java.awt.BorderLayout
import java.awt.FlowLayout
import javax.swing.AbstractButton
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

// Plain views of the simple control models; the registry adds the behaviour listeners to each

class LabelViewControl(private val project: Project) : ViewBinder<BeLabel> {
  /**
   * The label follows the model's text and icon, but it is wrapped in a non-opaque panel, and the
   * panel is what is returned and gets the default properties.
   */
  override fun bind(viewModel: BeLabel, lifetime: Lifetime): JComponent {
    val label = JLabel()
    val iconHost = RdIconHost.getInstance(project)
    viewModel.text.advise(lifetime) { label.text = it }
    viewModel.icon.advise(lifetime) { label.icon = iconHost.toIcon(it) }
    // the grids look for a text's label as the first child of its view
    val panel = JPanel(BorderLayout()).apply { isOpaque = false; add(label) }
    bindDefaultProperties(viewModel, lifetime, panel)
    return panel
  }
}

class RichTextViewControl(private val project: Project) : ViewBinder<BeRichText> {
  override fun bind(viewModel: BeRichText, lifetime: Lifetime): JComponent {
    val label = JLabel()
    val iconHost = RdIconHost.getInstance(project)
    // The label shows whatever getSimpleText returns for each new rich text value.
    viewModel.text.advise(lifetime) { label.text = it.getSimpleText() }
    viewModel.icon.advise(lifetime) { label.icon = iconHost.toIcon(it) }
    bindDefaultProperties(viewModel, lifetime, label)
    return label
  }
}

class TextBoxViewControl : ViewBinder<BeTextBox> {
  override fun bind(viewModel: BeTextBox, lifetime: Lifetime): JComponent {
    val textBox = TextBoxControlJb()
    // The text box does its own binding to the model through init, before the default properties
    // are added.
    textBox.init(viewModel, lifetime)
    bindDefaultProperties(viewModel, lifetime, textBox)
    return textBox
  }
}

// The text and mnemonic of a button's content, following the content's text
private fun AbstractButton.bindContent(content: BeAbstractText, lifetime: Lifetime) {
  // The update ignores its argument and reads the content afresh, so one lambda serves both the
  // text changes and the mnemonic changes. A negative shortcutIndex gives mnemonic 0, which
  // removes any mnemonic.
  val update = { _: Any? ->
    text = content.labelText
    mnemonic = if (content.shortcutIndex.value >= 0) content.labelShortcut else 0
  }
  // Only labels and rich texts have a text to follow. Other content is applied once here, and
  // after that it is refreshed only when its mnemonic index changes.
  when (content) {
    is BeLabel -> content.text.advise(lifetime, update)
    is BeRichText -> content.text.advise(lifetime, update)
    else -> update(null)
  }
  // A change of the mnemonic index alone, with the text unchanged, still refreshes the button.
  content.shortcutIndex.change.advise(lifetime, update)
}

class ButtonViewControl : ViewBinder<BeButton> {
  override fun bind(viewModel: BeButton, lifetime: Lifetime): JComponent {
    val button = JButton()
    button.bindContent(viewModel.content, lifetime)
    // Each Swing action on the button fires the model's click signal once.
    button.addActionListener { viewModel.click.fire() }
    bindDefaultProperties(viewModel, lifetime, button)
    return button
  }
}

class ToggleButtonViewControl : ViewBinder<BeToggleButton> {
  override fun bind(viewModel: BeToggleButton, lifetime: Lifetime): JComponent {
    val checkBox = JCheckBox()
    checkBox.bindContent(viewModel.content, lifetime)
    // A null value counts as unchecked, because only true selects the box.
    viewModel.isChecked.advise(lifetime) { checkBox.isSelected = it == true }
    // A selection pushed from the model also raises this event, so the same value is written back
    // to the model.
    checkBox.addItemListener { viewModel.isChecked.set(checkBox.isSelected) }
    bindDefaultProperties(viewModel, lifetime, checkBox)
    return checkBox
  }
}

class ComboBoxViewControl : ViewBinder<BeComboBox> {
  override fun bind(viewModel: BeComboBox, lifetime: Lifetime): JComponent {
    // The editable combo's choices are the model's items as they stand when bound. Its text is the
    // model's value.
    val comboBox = JComboBox(viewModel.items.toTypedArray())
    comboBox.isEditable = true
    // The comparison skips setting an item that is already selected, so the action listener below
    // is not raised needlessly and does not write the same text back.
    viewModel.text.advise(lifetime) { if (comboBox.selectedItem != it) comboBox.selectedItem = it }
    // A null selection is stored as an empty string.
    comboBox.addActionListener { viewModel.text.set(comboBox.selectedItem?.toString() ?: "") }
    bindDefaultProperties(viewModel, lifetime, comboBox)
    return comboBox
  }
}

class ToolbarViewControl(private val project: Project) : ViewBinder<BeToolbar> {
  override fun bind(viewModel: BeToolbar, lifetime: Lifetime): JComponent {
    // Items flow from the left, with a 2px gap between them and no vertical gap.
    val panel = JPanel(FlowLayout(FlowLayout.LEFT, 2, 0))
    panel.isOpaque = false
    // Each item's view lives as long as the item stays in the toolbar
    val itemLifetimes = mutableListOf<LifetimeDefinition>()
    viewModel.leftItems.adviseAddRemove(lifetime) { kind, index, item ->
      when (kind) {
        AddRemove.Add -> {
          // Nested in the toolbar's lifetime, so ending the toolbar also ends every item's view.
          val itemLifetime = lifetime.createNested()
          itemLifetimes.add(index, itemLifetime)
          // Inserting at the model's index keeps the panel in model order: adding at index 1 to
          // [a, b] gives [a, new, b].
          panel.add(getView(item, itemLifetime, project), index)
        }
        AddRemove.Remove -> {
          panel.remove(index)
          // The view is taken out first, and then its lifetime ends its subscriptions.
          itemLifetimes.removeAt(index).terminate()
        }
      }
      // Revalidating makes the flow layout place the changed set of children again.
      panel.revalidate()
      panel.repaint()
    }
    bindDefaultProperties(viewModel, lifetime, panel)
    return panel
  }
}
