/*
 * Drives PopupViewControlImpl on the Swing event thread. show() builds the control, shows the
 * popup, fires the model's loaded signal and lets queued events run. Tests then press keys, set
 * the model's result or end a lifetime, and read the AbstractPopup's visibility, disposal and
 * window position. The cases covered are: Enter accepting, and with closeOnEnter also closing with
 * OK; Escape cancelling; a CLOSE result or a finished lifetime disposing the popup; and the
 * placement for each BePopupContext.
 */
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.popup.AbstractPopup
import com.jetbrains.ide.model.uiautomation.*
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.fire
import java.awt.Component
import java.awt.Container
import java.awt.Point
import java.awt.event.KeyEvent
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.SwingUtilities
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

/**
 * Runs the block on the event thread and waits for it; calling this from that thread makes
 * invokeAndWait throw.
 */
private fun edt(block: () -> Unit) = SwingUtilities.invokeAndWait(block)

class PopupViewControlImplTest {
  private val project = Project("popups")
  private val lifetime = LifetimeDefinition()
  private var frame: JFrame? = null

  @AfterEach
  fun tearDown() = edt { lifetime.terminate(); frame?.dispose(); Disposer.dispose(project) }

  private fun show(model: BeAbstractPopup, lt: Lifetime = lifetime): AbstractPopup {
    val control = PopupViewControlImpl(lt, model, project)
    edt { control.loadAndShowPopup(); model.loaded.fire() }
    // Four empty round-trips give events queued while showing a chance to run before the test
    // looks at the popup.
    repeat(4) { edt {} }
    return control.myPopup
  }

  private fun AbstractPopup.press(code: Int) =
    edt { SwingUtilities.processKeyBindings(KeyEvent(component, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)) }

  private fun texts(c: Component): List<String> =
    listOfNotNull((c as? JLabel)?.text) + ((c as? Container)?.components?.flatMap(::texts) ?: emptyList())

  private fun popup(context: BePopupContext?, closeOnEnter: Boolean = true, title: BeLabel? = null) =
    BeAbstractPopup(BeLabel("body"), title, closeOnEnter, context)

  @Test
  fun `popup shows its content under the model's title and Enter accepts it with OK`() {
    val title = BeLabel("first")
    val model = popup(BeWindowCenterPopupContext(), title = title)
    var accepted = 0
    model.accept.advise(lifetime) { accepted++ }
    val popup = show(model)
    assertTrue(popup.isVisible)
    assertEquals(listOf("first", "body"), texts(popup.content))
    edt { title.text.set("second") }
    // The title view follows the model's text live.
    assertEquals(listOf("second", "body"), texts(popup.content))
    popup.press(KeyEvent.VK_ENTER)
    assertEquals(1, accepted)
    assertEquals(DialogResult.OK, model.result.valueOrNull)
    assertTrue(popup.isDisposed)
  }

  @Test
  fun `without closeOnEnter Enter only accepts and Esc cancels`() {
    val model = popup(BeFocusCenterPopupContext(), closeOnEnter = false)
    var accepted = 0
    model.accept.advise(lifetime) { accepted++ }
    val popup = show(model)
    popup.press(KeyEvent.VK_ENTER)
    assertEquals(1, accepted)
    assertTrue(popup.isVisible)
    // The result stays unset while the popup is open.
    assertNull(model.result.valueOrNull)
    popup.press(KeyEvent.VK_ESCAPE)
    assertEquals(DialogResult.CANCEL, model.result.valueOrNull)
    assertTrue(popup.isDisposed)
    // Escape does not fire accept.
    assertEquals(1, accepted)
  }

  @Test
  fun `a CLOSE result or the end of the lifetime cancels and disposes the popup`() {
    val closed = popup(null)
    val first = show(closed)
    edt { closed.result.set(DialogResult.CLOSE) }
    assertTrue(first.isDisposed && !first.isVisible)

    val ended = popup(null)
    // A nested lifetime lets this popup end on its own, leaving the shared lifetime for tearDown.
    val own = lifetime.createNested()
    val second = show(ended, own)
    assertTrue(second.isVisible)
    edt { own.terminate() }
    assertTrue(second.isDisposed)
    // Ending the lifetime also writes CLOSE to the result.
    assertEquals(DialogResult.CLOSE, ended.result.valueOrNull)
  }

  @Test
  fun `each context places the popup`() {
    lateinit var anchor: Component
    edt {
      anchor = getView(BeLabel("anchor text").apply { controlId.set("t4.anchor") }, lifetime, project)
      // A null layout keeps the bounds set by hand: the anchor is 120 by 20 at 40, 30.
      frame = JFrame().apply { contentPane.layout = null; contentPane.add(anchor); anchor.setBounds(40, 30, 120, 20)
        setBounds(100, 100, 400, 300); isVisible = true }
    }
    fun locationOf(context: BePopupContext): Pair<Point, java.awt.Dimension> {
      val popup = show(popup(context))
      val window = SwingUtilities.getWindowAncestor(popup.content)
      return window.location to window.size
    }
    val (atAnchor, size) = locationOf(BeComponentPopupContext("t4.anchor", BePopupPoint(BePopupPosition.BottomRight, BePopupPosition.Top)))
    val a = anchor.locationOnScreen
    // The expected point is the anchor's bottom-right corner, (a.x + 120, a.y + 20), moved left by
    // half the popup's width, so the popup's top centre meets that corner.
    assertEquals(Point((a.x + 120 - size.width / 2.0).toInt(), a.y + 20), atAnchor)
    val f = frame!!.bounds
    // This is the centre of the frame, computed with integer division.
    val centred = Point(f.x + (f.width - size.width) / 2, f.y + (f.height - size.height) / 2)
    assertEquals(centred, locationOf(BeWindowCenterPopupContext()).first)
    // a control that is not shown: centred in the window as well
    assertEquals(centred, locationOf(BeComponentPopupContext("t4.none", BePopupPoint(BePopupPosition.Top, BePopupPosition.Top))).first)
    assertEquals(Point(300, 350), locationOf(BeScreenPointPopupContext(300, 350)).first)
    assertEquals(centred, locationOf(BeFocusCenterPopupContext()).first)
    assertEquals(java.awt.MouseInfo.getPointerInfo().location, locationOf(BeMousePositionPopupContext()).first)
  }
}
