/*
 * Shows a BeLink in a HyperlinkLabelInTree. On every call, reset rewrites the text, the
 * external-link arrow on the right, the enabled state, the tooltip and the cell colours, because
 * painting components are reused for each model. Only an editor component is wired to fire the
 * link's action.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.intellij.icons.AllIcons
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.utils.getSimpleText
import javax.swing.JComponent

// Paints a link in a cell as "prefix link postfix"; as the cell's editor a click on the link fires the model's action.
class BeLinkRenderer : RdMultiRenderer<HyperlinkLabelInTree, BeLink>() {
  override fun isEditable(): Boolean = true

  /**
   * A disabled link needs no editor, so a click on it never reaches a listener.
   */
  override fun containsEditor(model: BeLink): Boolean = model.enabled.value

  override fun getNewInstance(isEditor: Boolean, model: BeLink): HyperlinkLabelInTree = HyperlinkLabelInTree()

  override fun reset(component: JComponent?, value: BeLink, settings: RdCellSettings): JComponent {
    val label = getElement(settings.isEditor, value)
    label.setHyperlinkText(value.prefix.getSimpleText(), value.content, value.postfix.getSimpleText())
    label.setIcon(if (value.isExternal) AllIcons.Ide.External_link_arrow else null)
    label.setIconAtRight(value.isExternal)
    label.isEnabled = value.enabled.value
    label.toolTipText = value.tooltip.value
    label.setCellColors(settings)
    // Editor components are new on each call, so adding the listener here never stacks listeners
    // on a reused painting component.
    if (settings.isEditor && value.enabled.value) {
      label.addHyperlinkListener { value.action.click.fire(Unit) }
    }
    return label
  }
}
