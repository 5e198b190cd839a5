/*
 * Checks that each BeActionListener kind added to a control's behavior list installs a trigger on
 * the control's Swing view and fires the listener's signal once. Views come from the project's
 * ViewRegistry. press, click and focus feed key, mouse and focus events straight to the view, so
 * no window or real focus is needed. A second test checks which shortcuts reach a focusable text
 * box's input map.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.keymap.KeymapManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.ide.model.uiautomation.*
import com.jetbrains.rd.ui.bindable.ViewRegistry
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.awt.event.FocusEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.KeyStroke
import javax.swing.SwingUtilities
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class BehaviorControlBinderTest {
  private val project = Project("behavior")
  private val lifetime = LifetimeDefinition()

  @AfterEach
  fun tearDown() = SwingUtilities.invokeAndWait { lifetime.terminate(); Disposer.dispose(project) }

  private fun JComponent.press(keys: String) {
    val ks = KeyStroke.getKeyStroke(keys)
    // Uses the keystroke's modifiers and key code; processKeyBindings runs the event through the
    // Swing key bindings of the view and its ancestors.
    SwingUtilities.processKeyBindings(KeyEvent(this, KeyEvent.KEY_PRESSED, 0, ks.modifiers, ks.keyCode, KeyEvent.CHAR_UNDEFINED))
  }

  private fun JComponent.click(count: Int, button: Int = MouseEvent.BUTTON1) =
    dispatchEvent(MouseEvent(this, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, count, false, button))

  /**
   * Calls the focus listeners directly instead of dispatching an event.
   */
  private fun JComponent.focus(gained: Boolean, temporary: Boolean = false) = focusListeners.forEach {
    if (gained) it.focusGained(FocusEvent(this, FocusEvent.FOCUS_GAINED)) else it.focusLost(FocusEvent(this, FocusEvent.FOCUS_LOST, temporary))
  }

  @Test
  fun `each listener kind installs its trigger on the view and fires the model`() = SwingUtilities.invokeAndWait {
    val model = BeLabel("x")
    val view = ViewRegistry.getInstance(project).getView(model, lifetime)
    // Binds ctrl alt K to the action id in the active keymap, so the id listener has a key to
    // react to.
    KeymapManager.getInstance()!!.activeKeymap.addShortcut("t4.action", KeyboardShortcut(KeyStroke.getKeyStroke("ctrl alt K")))
    // Each trigger adds near misses that must not count: CLICK ignores a right click and a double
    // click, DOUBLE_CLICK ignores a single click, FOCUS ignores a loss, and LOST_FOCUS ignores a
    // temporary loss. The shortcut text also carries extra spaces.
    val cases = listOf<Pair<BeActionListener, () -> Unit>>(
      BeShortcutListener(" ctrl shift D ") to { view.press("ctrl shift D") },
      BeActionIdListener("t4.action") to { view.press("ctrl alt K") },
      BePredefinedShortcutListener(BeCommonBehavior.MOVE_UP) to { view.press("alt UP") },
      BeMouseListener(BeMouseAction.CLICK) to { view.click(1); view.click(1, MouseEvent.BUTTON3); view.click(2) },
      BeMouseListener(BeMouseAction.DOUBLE_CLICK) to { view.click(2); view.click(1) },
      BeControlActionListener(BeControlAction.FOCUS) to { view.focus(true); view.focus(false) },
      BeControlActionListener(BeControlAction.LOST_FOCUS) to { view.focus(false, temporary = true); view.focus(false) },
    )
    // Listeners stay on the model across cases, and each count is checked only right after its own
    // trigger.
    for ((listener, trigger) in cases) {
      var fired = 0
      listener.fired.advise(lifetime) { fired++ }
      model.behavior.add(listener)
      trigger()
      assertEquals(1, fired, listener.javaClass.simpleName)
    }
    // Keys bound to nothing, an unknown action id, a bad shortcut text and removals change nothing
    var other = 0
    for (l in listOf(BeActionIdListener("t4.none"), BeShortcutListener("no such key"), BePredefinedShortcutListener(BeCommonBehavior.NONE))) {
      l.fired.advise(lifetime) { other++ }
      model.behavior.add(l)
    }
    view.press("ctrl alt J")
    model.behavior.removeAt(0)
    assertEquals(0, other)
  }

  @Test
  fun `a plain typed key is not taken from a focusable view`() = SwingUtilities.invokeAndWait {
    val model = BeTextBox()
    val view = ViewRegistry.getInstance(project).getView(model, lifetime)
    model.behavior.add(BeShortcutListener("typed x"))
    model.behavior.add(BeShortcutListener("ctrl X"))
    val bound = view.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).allKeys().orEmpty().toList()
    // The typed key is left out on the focusable text box, so only ctrl X is bound.
    assertEquals(listOf(KeyStroke.getKeyStroke("ctrl X")), bound)
  }
}
