/*
 * Paints a BeRichText the way BeLabelRenderer paints a label, but appends one run per part of the
 * text instead of a single run. It borrows the label renderer's cellForeground and textAttributes,
 * so the colour and selection rules match. addUpdate watches the text and the icon on top of the
 * base properties, so either change repaints the cell.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.intellij.openapi.project.Project
import com.intellij.ui.SimpleColoredComponent
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTextSettings
import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.icons.RdIconHost
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent

// Paints a rich text in a cell: its icon and each part in the part's own style and colour.
class BeRichTextRenderer(private val project: Project) : RdMultiRenderer<SimpleColoredComponent, BeRichText>() {
  override fun isEditable(): Boolean = false

  override fun containsEditor(model: BeRichText): Boolean = false

  override fun getNewInstance(isEditor: Boolean, model: BeRichText): SimpleColoredComponent = SimpleColoredComponent()

  override fun reset(component: JComponent?, value: BeRichText, settings: RdCellSettings): JComponent {
    val element = getElement(settings.isEditor, value)
    element.foreground = BeLabelRenderer.cellForeground(value.enabled.value, settings)
    // valueOrNull is used because the text may not be set yet; in that case only the icon and
    // tooltip are shown.
    resetRichText(element, value.text.valueOrNull, value.icon.value, settings, RdIconHost.getInstance(project), value.settings, value.tooltip.value)
    return element
  }

  override fun addUpdate(element: BeRichText, lifetime: Lifetime, update: () -> Unit) {
    super.addUpdate(element, lifetime, update)
    element.text.advise(lifetime) { update() }
    element.icon.advise(lifetime) { update() }
  }

  companion object {
    // Parts in the regular font take the text's font style; parts without a colour take the text's colour.
    fun resetRichText(element: SimpleColoredComponent, text: RichTextModel?, icon: IconModel?, settings: RdCellSettings, iconHost: RdIconHost,
                      textSettings: BeTextSettings?, tooltip: String?) {
      element.clear()
      element.icon = iconHost.toIcon(icon)
      element.toolTipText = tooltip
      // A null text adds no runs and leaves only the icon and tooltip.
      text?.parts?.forEach { part ->
        val fontStyle = if (part.fontStyle == FontStyle.Regular) textSettings?.fontStyle ?: FontStyle.Regular else part.fontStyle
        element.append(part.text, BeLabelRenderer.textAttributes(fontStyle, part.effectStyle, part.foregroundColor ?: textSettings?.foregroundColor, settings))
      }
    }
  }
}
