/*
 * Exercises the list control's cell renderers on models built directly in the test. Each renderer
 * is reused through reset(null, model, settings), which returns the component that paints the
 * cell. Under the editor settings, button cells pass clicks to the model; under the cell settings
 * they only paint. The grid renderer is checked for one child component per element, for its
 * MigLayout constraints and hidden elements, and for the containsEditor rule. Comparing preferred
 * widths shows that text settings reach every renderer that shows text.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.intellij.openapi.project.Project
import com.intellij.ui.SimpleColoredComponent
import com.intellij.util.ui.JBUI
import com.jetbrains.ide.model.uiautomation.*
import com.jetbrains.rd.ide.model.EffectStyle
import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.ide.model.RichTextPart
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.utils.BeGridUI
import java.awt.event.MouseEvent
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.border.EmptyBorder
import net.miginfocom.swing.MigLayout
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class CellRenderersTest {
  private val project = Project("t5")
  /**
   * These two settings are used throughout: with editor, button clicks reach the model, and with
   * cell they are dropped.
   */
  private val editor = RdCellSettings(true, true, true, true)
  private val cell = RdCellSettings(true, false, false, false)

  /**
   * Each click on the model increments clicks[0], so callers pass a shared array to count clicks
   * across several renderers.
   */
  private fun button(text: String = "Save", style: BeButtonStyle = BeButtonStyle.DEFAULT, clicks: IntArray = IntArray(1)) =
    BeButton(BeLabel(text), style).apply { click.advise(com.jetbrains.rd.util.lifetime.Lifetime.Eternal) { clicks[0]++ } }

  /**
   * Sends a synthetic left click straight to the component, with no window needed.
   */
  private fun JComponent.click() =
    dispatchEvent(MouseEvent(this, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1))

  // A text kind that is neither a label nor a rich text.
  private class OtherText : BeAbstractText()

  @Test
  fun buttonRendererPaintsTheButtonAndClicksInAnEditor() {
    val clicks = IntArray(1)
    val model = button(clicks = clicks)
    // An enabled button under editor settings is drawn as a SimpleColoredComponent showing the
    // label text.
    val comp = BeButtonRenderer(project).reset(null, model, editor) as SimpleColoredComponent
    assertEquals("Save", comp.charSequence.toString())
    assertEquals(BeGridUI.getBackground(true, true), comp.background)
    assertEquals(BeGridUI.getForeground(true, true), comp.foreground)
    assertTrue(comp.isOpaque)
    comp.click()
    assertEquals(1, clicks[0])

    model.enabled.value = false
    // Disabling the model greys the text with the theme's disabled label colour and stops clicks.
    val disabled = BeButtonRenderer(project).reset(null, model, editor)
    assertEquals(JBUI.CurrentTheme.Label.disabledForeground(true), disabled.foreground)
    disabled.click()
    val painted = BeButtonRenderer(project).reset(null, button(clicks = clicks), cell)
    painted.click()
    assertEquals(BeGridUI.getBackground(false, false), painted.background)
    // Neither the click on the disabled button nor the one under cell settings counted, so the
    // total stays 1.
    assertEquals(1, clicks[0])
  }

  @Test
  fun buttonRendererComponentKindPerStyleAndContent() {
    val r = BeButtonRenderer(project)
    // ICON style keeps a framing border, NO_BORDER gets an EmptyBorder, and rich text content is
    // painted the same flat way.
    val framed = r.reset(null, button(style = BeButtonStyle.ICON), cell)
    assertTrue(framed is SimpleColoredComponent && framed.border !is EmptyBorder)
    val flat = r.reset(null, button(style = BeButtonStyle.NO_BORDER), cell)
    assertTrue(flat is SimpleColoredComponent && flat.border is EmptyBorder)
    val rich = r.reset(null, BeButton(BeRichText(), BeButtonStyle.NO_BORDER), cell)
    assertTrue(rich is SimpleColoredComponent && rich.border is EmptyBorder)

    val clicks = IntArray(1)
    // Text that is neither a label nor rich text gets a real JButton; of its two doClick calls,
    // only the one under editor settings reaches the model.
    val other = BeButton(OtherText(), BeButtonStyle.NO_BORDER).apply { click.advise(com.jetbrains.rd.util.lifetime.Lifetime.Eternal) { clicks[0]++ } }
    (r.reset(null, other, editor) as JButton).doClick()
    (r.reset(null, other, cell) as JButton).doClick()
    assertEquals(1, clicks[0])
  }

  private fun grid(orientation: GridOrientation, spacing: BeMarginType, vararg items: Pair<BeControl, BeSizingType>) =
    BeGrid(orientation, spacing, items.map { BeGridElement(it.first, BeUnitSize(it.second)) })

  @Test
  fun gridRendererLaysOutOneComponentPerElement() {
    val renderer = BeGridRenderer(project)
    val model = grid(GridOrientation.Horizontal, BeMarginType.DefaultIntercellSpacing,
      BeLabel("a") to BeSizingType.Fill, button("b") to BeSizingType.Fit)
    // resetCounter is called before every reset of the grid renderer in these tests.
    renderer.resetCounter()
    assertSame(renderer, renderer.reset(null, model, RdCellSettings(true, true, false, false)))
    assertEquals(listOf("a", "b"), renderer.components.map { (it as SimpleColoredComponent).charSequence.toString() })
    val layout = renderer.layout as MigLayout
    // A Fill element gets a growing, filling column and a Fit element a plain one, with a gap of 0
    // between them.
    assertEquals("[grow,fill] 0 []", layout.columnConstraints)
    assertEquals(BeGridUI.getBackground(true, false), renderer.background)
    renderer.setSize(400, 30)
    renderer.doLayout()
    val (a, b) = renderer.components.toList()
    assertEquals(b.preferredSize.width, b.width)
    assertEquals(a.x + a.width, b.x)
    // At 400 px wide, b keeps its preferred width, a ends where b starts, and the space left of a
    // equals the space right of b.
    assertEquals(a.x, 400 - b.x - b.width)

    renderer.resetCounter()
    // A single vertical element leaves one plain row constraint and no column constraints.
    renderer.reset(null, grid(GridOrientation.Vertical, BeMarginType.OnePx, BeLabel("c") to BeSizingType.Fit), cell)
    assertEquals(1, renderer.componentCount)
    assertEquals("[]", (renderer.layout as MigLayout).rowConstraints)
    assertEquals("", (renderer.layout as MigLayout).columnConstraints ?: "")
  }

  @Test
  fun gridRendererHidesItsHiddenElements() {
    val renderer = BeGridRenderer(project)
    val hidden = BeLabel("b").apply { visible.set(ControlVisibility.Hidden) }
    val model = grid(GridOrientation.Horizontal, BeMarginType.None, BeLabel("a") to BeSizingType.Fit, hidden to BeSizingType.Fit)
    renderer.resetCounter()
    renderer.reset(null, model, cell)
    // The hidden element still gets a component, only marked invisible, and a later reset picks up
    // the change in visibility.
    assertEquals(listOf(true, false), renderer.components.map { it.isVisible })
    hidden.visible.set(ControlVisibility.Visible)
    renderer.resetCounter()
    renderer.reset(null, model, cell)
    assertEquals(listOf(true, true), renderer.components.map { it.isVisible })
  }

  @Test
  fun textSettingsReachLabelRichTextAndButtonCells() {
    val bold = BeTextSettings(FontStyle.Bold)
    fun rich(settings: BeTextSettings?) = BeRichText(settings).apply { text.set(RichTextModel(listOf(RichTextPart("Wide text", null, EffectStyle.None, FontStyle.Regular)))) }
    fun widths(settings: BeTextSettings?) = listOf(
      BeLabelRenderer(project).reset(null, BeLabel("Wide text", settings), cell),
      BeRichTextRenderer(project).reset(null, rich(settings), cell),
      BeButtonRenderer(project).reset(null, BeButton(BeLabel("Wide text", settings)), cell)
    ).map { it.preferredSize.width }
    val plain = widths(null)
    // For each of the three renderers, bold text must be wider than plain text, which shows the
    // settings reach all three.
    widths(bold).forEachIndexed { i, w -> assertTrue(w > plain[i], "$i: $w vs ${plain[i]}") }
  }

  @Test
  fun gridRendererContainsAnEditorOnlyForAnEnabledVisibleInputPart() {
    val renderer = BeGridRenderer(project)
    fun of(vararg c: BeControl) = renderer.containsEditor(grid(GridOrientation.Horizontal, BeMarginType.None, *c.map { it to BeSizingType.Fit }.toTypedArray()))
    // Only an enabled, visible button makes a grid contain an editor, also when it sits in an
    // inner grid; labels, empty grids and disabled or collapsed buttons do not.
    assertFalse(renderer.containsEditor(BeGrid()))
    assertFalse(of())
    assertFalse(of(BeLabel("a")))
    assertTrue(of(BeLabel("a"), button()))
    assertFalse(of(button().apply { enabled.value = false }))
    assertFalse(of(button().apply { visible.set(ControlVisibility.Collapsed) }))
    assertTrue(of(grid(GridOrientation.Vertical, BeMarginType.None, button() to BeSizingType.Fit)))
    // The grid renderer itself reports that it is not editable.
    assertFalse(renderer.isEditable())
  }
}
