/*
 * Drives ControlWithPopupInRenderer through a small subclass that exposes its list, counts chosen
 * items and binds a model together with the popup's values. A mouse press on the control or on its
 * first child opens the popup right under it. Choosing a row, by closing the popup with OK, acts
 * on the chosen control and clears the popup. Both tests run on the Swing event thread.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers.popupControls

import com.intellij.openapi.project.Project
import com.intellij.ui.popup.AbstractPopup
import com.jetbrains.ide.model.uiautomation.*
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.awt.event.MouseEvent
import javax.swing.SwingUtilities
import net.miginfocom.swing.MigLayout
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class ControlWithPopupInRendererTest {
  // A cell control as a subclass makes it: init with the popup's controls, then the shown value.
  private class Cell(container: BeControl) : ControlWithPopupInRenderer(Project("t5"), MigLayout(), container) {
    var chosen = 0
    val list get() = myList
    /**
     * init must run before setValue: init takes the popup's values, then setValue shows the model,
     * with editor as the last settings flag.
     */
    fun bind(model: BeControl, editor: Boolean, values: List<BeControl>) {
      mySetItemChosen = { chosen++ }
      init(model, editor, 1, values)
      setValue(model, RdCellSettings(true, false, false, editor))
    }
  }

  private fun press(c: Component) = c.dispatchEvent(MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1))

  /**
   * Selects a row and closes the popup with OK, which the tests expect to act on the selected
   * value.
   */
  private fun choose(cell: Cell, index: Int) {
    cell.list.selectedIndex = index
    (cell.popup as AbstractPopup).closeOk(null)
  }

  @Test
  fun pressOpensThePopupAndChoosingClicksOrToggles() = SwingUtilities.invokeAndWait {
    var clicks = 0
    val button = BeButton(BeLabel("run")).apply { click.advise(Lifetime.Eternal) { clicks++ } }
    val toggle = BeToggleButton(BeLabel("flag"), false)
    val model = BeButton(BeLabel("more"))
    // The control sits 30 px down an absolute-layout panel and is 20 px high, so its popup is
    // expected at y = 50.
    val cell = Cell(model).apply { setBounds(0, 30, 80, 20); bind(model, true, listOf(button, toggle)) }
    javax.swing.JPanel(null).add(cell)

    press(cell)
    assertTrue(cell.popup!!.isVisible)
    // it opens right under the control, which sits 30 down its panel
    assertEquals(50, SwingUtilities.getWindowAncestor(cell.popup!!.content).y)
    assertEquals(listOf(button, toggle), (0 until cell.list.model.size).map { cell.list.model.getElementAt(it) })
    // a toggle's row shows its text and checked state
    val row = cell.list.cellRenderer.getListCellRendererComponent(cell.list, toggle, 1, false, false) as java.awt.Container
    val check = row.getComponent(0) as javax.swing.JCheckBox
    assertEquals("flag" to false, check.text to check.isSelected)
    choose(cell, 0)
    // Choosing the button clicks it once and calls mySetItemChosen once, and the popup is then
    // dropped.
    assertEquals(1 to 1, clicks to cell.chosen)
    assertNull(cell.popup)

    // Pressing the inner component also opens the popup; choosing the toggle twice flips it on and
    // then back off.
    press(cell.getComponent(0))
    choose(cell, 1)
    assertEquals(true, toggle.isChecked.value)
    press(cell)
    choose(cell, 1)
    assertEquals(false, toggle.isChecked.value)
    // There were three choices in all, but only the first was the button, so clicks stays at 1.
    assertEquals(1 to 3, clicks to cell.chosen)
  }

  @Test
  fun disabledHiddenOrPaintedControlOpensNothing() = SwingUtilities.invokeAndWait {
    val values = listOf<BeControl>(BeButton(BeLabel("run")))
    val disabled = BeButton(BeLabel("x")).apply { enabled.value = false }
    val hidden = BeButton(BeLabel("x")).apply { visible.set(ControlVisibility.Hidden) }
    val plain = BeButton(BeLabel("x"))
    // A disabled model, a hidden model and a model bound without editor each open nothing, and the
    // list gets no values.
    for ((model, editor) in listOf(disabled to true, hidden to true, plain to false)) {
      val cell = Cell(model).apply { bind(model, editor, values) }
      press(cell)
      press(cell.getComponent(0))
      assertNull(cell.popup)
      assertEquals(0, cell.list.model.size)
    }
  }
}
