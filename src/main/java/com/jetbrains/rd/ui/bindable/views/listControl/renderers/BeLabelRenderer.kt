/*
 * Paints a BeLabel into a SimpleColoredComponent obtained through RdMultiRenderer's getElement.
 * reset first sets the cell foreground from the label's enabled state and the selection, then
 * resetLabel clears the component and fills in its icon, tooltip and a single styled text run.
 * addUpdate adds the label's text and icon to the properties the base class already watches, so a
 * change to any of them repaints the cell. The companion's cellForeground and textAttributes are
 * also used by the rich text and toggle button renderers.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.intellij.openapi.project.Project
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.JBUI
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeTextSettings
import com.jetbrains.rd.ide.model.ColorModel
import com.jetbrains.rd.ide.model.EffectStyle
import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.utils.BeGridUI
import com.jetbrains.rd.ui.icons.RdIconHost
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent

// Paints a label in a cell: its icon and its text in the label's font style and colour.
class BeLabelRenderer(private val project: Project) : RdMultiRenderer<SimpleColoredComponent, BeLabel>() {
  /**
   * A label has no part that takes input, so it is never editable and never needs an editor.
   */
  override fun isEditable(): Boolean = false

  override fun containsEditor(model: BeLabel): Boolean = false

  /**
   * The model is ignored: every label gets the same kind of plain component.
   */
  override fun getNewInstance(isEditor: Boolean, model: BeLabel): SimpleColoredComponent = SimpleColoredComponent()

  override fun reset(component: JComponent?, value: BeLabel, settings: RdCellSettings): JComponent {
    // Outside an editor, the same component comes back for the same label on every paint, so reset
    // must overwrite every property it uses.
    val element = getElement(settings.isEditor, value)
    // Set before the text is appended, because runs whose attributes carry no colour are painted
    // in the component's foreground.
    element.foreground = cellForeground(value.enabled.value, settings)
    resetLabel(element, value.text.value, value.icon.value, settings, RdIconHost.getInstance(project), value.settings, value.tooltip.value)
    return element
  }

  override fun addUpdate(element: BeLabel, lifetime: Lifetime, update: () -> Unit) {
    // Calling super keeps the enabled, visible and tooltip watches; this adds only what is
    // specific to labels.
    super.addUpdate(element, lifetime, update)
    element.text.advise(lifetime) { update() }
    element.icon.advise(lifetime) { update() }
  }

  companion object {
    fun resetLabel(element: SimpleColoredComponent, text: String, icon: IconModel?, settings: RdCellSettings, iconHost: RdIconHost,
                   textSettings: BeTextSettings?, tooltip: String?) {
      // Without clear, a reused component would append this text after the runs from its previous
      // paint.
      element.clear()
      element.icon = iconHost.toIcon(icon)
      element.toolTipText = tooltip
      // Example: with no text settings, the run gets Regular, which becomes STYLE_PLAIN, and a
      // null colour, so it is painted in the cell foreground.
      element.append(text, textAttributes(textSettings?.fontStyle ?: FontStyle.Regular, EffectStyle.None, textSettings?.foregroundColor, settings))
    }

    /**
     * A disabled label uses the theme's disabled colour, which depends only on selection and not
     * on focus.
     */
    internal fun cellForeground(enabled: Boolean, settings: RdCellSettings) =
      if (enabled) BeGridUI.getForeground(settings.isSelected, settings.hasFocus) else JBUI.CurrentTheme.Label.disabledForeground(settings.isSelected)

    // Text attributes of a styled piece of text; in a focused selection the model's colour gives way to the selection's.
    internal fun textAttributes(fontStyle: FontStyle, effect: EffectStyle, color: ColorModel?, settings: RdCellSettings): SimpleTextAttributes {
      // The font style flag and the effect flag are OR-ed together. Example: Bold with
      // WeavyUnderline gives STYLE_BOLD or STYLE_WAVED.
      val style = when (fontStyle) {
        FontStyle.Regular -> SimpleTextAttributes.STYLE_PLAIN
        FontStyle.Bold -> SimpleTextAttributes.STYLE_BOLD
        FontStyle.Italic -> SimpleTextAttributes.STYLE_ITALIC
        FontStyle.Strikeout -> SimpleTextAttributes.STYLE_STRIKEOUT
        FontStyle.Underline -> SimpleTextAttributes.STYLE_UNDERLINE
      } or when (effect) {
        EffectStyle.None -> 0
        EffectStyle.Underline -> SimpleTextAttributes.STYLE_UNDERLINE
        EffectStyle.WeavyUnderline -> SimpleTextAttributes.STYLE_WAVED
        EffectStyle.StrikeOut -> SimpleTextAttributes.STYLE_STRIKEOUT
      }
      // Example: a red label in a selected, focused cell gets a null colour, so it takes the
      // selection foreground; when the cell is unfocused, it stays red.
      val foreground = if (settings.isSelected && settings.hasFocus) null else color?.toColor()
      return SimpleTextAttributes(style, foreground)
    }
  }
}
