/*
 * Checks the grid views. GridViewControl binds a BeGrid to a JPanel with one child view per
 * element in grid order. It links mnemonic labels to their target, offers a renderer and an
 * action, and rebuilds its children when items change. A horizontal grid is laid out, and a
 * BeMutableSpanGrid adds and removes row views as rows change. Every test runs on the event
 * thread, and label() reads the JLabel that is the first child of an element's view panel.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.components.ActionLink
import com.jetbrains.ide.model.uiautomation.*
import com.jetbrains.rd.ui.bedsl.dsl.BeTableAction
import com.jetbrains.rd.ui.bedsl.dsl.BeToolbarBuilder
import com.jetbrains.rd.ui.bedsl.dsl.TreeGridActionData
import com.jetbrains.rd.ui.bedsl.extensions.withValidationRule
import com.jetbrains.rd.ui.bindable.ViewRegistry
import com.jetbrains.rd.ui.bindable.views.customControls.TextBoxControlJb
import com.jetbrains.rd.ui.bindable.views.listControl.renderers.BeGridRenderer
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.fire
import java.awt.event.KeyEvent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingUtilities
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

private fun edt(block: () -> Unit) = SwingUtilities.invokeAndWait(block)

class GridViewControlTest {
  private val project = Project("grid")
  private val lifetime = LifetimeDefinition()
  private val fit = BeUnitSize(BeSizingType.Fit)
  private val fill = BeUnitSize(BeSizingType.Fill)

  @AfterEach
  fun tearDown() = edt { lifetime.terminate(); Disposer.dispose(project) }

  @Test
  fun `grid shows each element, links mnemonic labels and follows its items`() = edt {
    // shortcutIndex 0 picks "N", giving VK_N, and the target matches the box's controlId.
    val label = BeLabel("Name").apply { shortcutIndex.set(0); target.set("box") }
    val box = BeTextBox("x").apply { controlId.set("box") }
    val link = BeLink("go")
    val grid = BeGrid(items = listOf(BeGridElement(label, fit), BeGridElement(box, fill), BeGridElement(link, fit)))
    val control = GridViewControl(project)
    val panel = control.bind(grid, lifetime) as JPanel
    // The views come in grid order: label, text box, link.
    val (lv, b, a) = panel.components.toList()
    val l = label(lv)
    assertTrue(b is TextBoxControlJb && a is ActionLink)
    assertEquals(KeyEvent.VK_N, l.displayedMnemonic)
    // labelFor points at the box's view.
    assertSame(b, l.labelFor)

    assertTrue(control.getRenderer(grid) is BeGridRenderer)
    assertTrue((ViewRegistry.getInstance(project).getRenderer(grid) as Any?) is BeGridRenderer)
    val action = control.getAction(lifetime, grid) as ActionGroup
    // There is one child action per grid element, so three here.
    assertEquals(3, action.getChildren(null).size)
    // Runs the action's update on an event with an empty data context and reads its visibility.
    fun visible(g: BeGrid) = AnActionEvent(null, DataContext { null }, "", Presentation()).also { (control.getAction(lifetime, g)).update(it) }.presentation.isVisible
    assertTrue(visible(grid))
    assertFalse(visible(BeGrid(items = emptyList())))

    // new items replace the views; the old views are unbound
    grid.items.set(listOf(BeGridElement(BeLabel("only"), fit)))
    assertEquals(listOf("only"), panel.components.map { label(it).text })
    label.text.set("changed")
    // The old label view no longer follows its model once the items are replaced.
    assertEquals("Name", l.text)
    lifetime.terminate()
    // Ending the lifetime removes all element views.
    assertEquals(0, panel.componentCount)
  }

  @Test
  fun `controls carrying extensions of their own show in a grid`() = edt {
    val list = ViewableList(mutableListOf("a"))
    val toolbar = BeToolbar()
    // Adds a remove button on a one-element list with "a" selected.
    BeToolbarBuilder(toolbar).forTreeGrid(TreeGridActionData(Property<String?>("a"), list, lifetime, BeTreeGrid()))
      .buttonWithAction<String>(BeTableAction.REMOVE, {})
    val box = BeTextBox("").withValidationRule(lifetime, { s: String -> s.isNotEmpty() }, "empty", true)
    val panel = GridViewControl(project).bind(BeGrid(items = listOf(BeGridElement(toolbar, fit), BeGridElement(box, fill))), lifetime) as JPanel
    assertEquals(2, panel.componentCount)
    (toolbar.leftItems[0] as BeButton).click.fire()
    assertEquals(emptyList<String>(), list.toList())
    // The empty text fails the rule at once, without any text change.
    assertEquals("empty", box.validationResult.value?.message)
  }

  @Test
  fun `horizontal grid gives a filling element the spare width`() = edt {
    val grid = BeGrid(GridOrientation.Horizontal, items = listOf(BeGridElement(BeLabel("a"), fit), BeGridElement(BeLabel("b"), fill), BeGridElement(BeLabel("c"), fit)))
    val panel = GridViewControl(project).bind(grid, lifetime) as JPanel
    // The panel is sized and laid out by hand, so no window is needed.
    panel.setSize(400, 50); panel.doLayout()
    val (a, b, c) = panel.components.toList()
    // The filling "b" takes the spare width, pushing "c" past 300 of the 400 pixels on the same
    // row.
    assertTrue(a.x < b.x && b.x < c.x && c.x > 300 && a.y == c.y, "${a.bounds} ${c.bounds}")
  }

  @Test
  fun `span grid adds and removes the views of rows live`() = edt {
    val grid = BeMutableSpanGrid(listOf(fit, fill))
    val panel = ViewRegistry.getInstance(project).getView(grid, lifetime) as JPanel
    fun row(vararg texts: String) = BeSpanRowElement(fit, texts.map { BeSpanElement(BeGridElement(BeLabel(it), fit)) })
    fun texts() = panel.components.map { label(it).text }
    val a = row("a1", "a2")
    val b = row("b1")
    grid.items.add(a)
    grid.items.add(0, b)
    grid.items.add(1, row("c1", "c2"))
    // Each row's labels appear at the row's insert position: "b" at 0, the "c" row at 1, and "a"
    // last.
    assertEquals(listOf("b1", "c1", "c2", "a1", "a2"), texts())
    val b1 = label(panel.getComponent(0))
    grid.items.remove(b)
    // With "b" gone, index 0 is the "c" row.
    grid.items.removeAt(0)
    assertEquals(listOf("a1", "a2"), texts())
    (b.content.valueOrNull!![0].content.content as BeLabel).text.set("gone")
    // The removed row's label view no longer follows its model.
    assertEquals("b1", b1.text)
    // a row given no elements yet adds nothing
    grid.items.add(BeSpanRowElement(fit))
    assertEquals(2, panel.componentCount)
  }

  private fun label(view: java.awt.Component) = (view as JPanel).getComponent(0) as JLabel
}
