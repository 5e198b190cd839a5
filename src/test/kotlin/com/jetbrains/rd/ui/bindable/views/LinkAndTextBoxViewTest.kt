/*
 * Checks the views ViewRegistry builds for BeLink and BeTextBox. A link becomes an ActionLink when
 * plain, a HyperlinkLabel with a prefix or postfix, and a container holding a JEditorPane and a
 * JBLabel when wrapText is set. Each form must fire action.click, follow tooltip and enabled, and
 * ignore clicks while disabled. A text box view and its model copy text to each other without
 * echo, stop once the binding's lifetime ends, and show suggestions in a popup menu. All Swing
 * work runs on the event thread through edt().
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.jetbrains.ide.model.uiautomation.*
import com.jetbrains.rd.ide.model.EffectStyle
import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.ide.model.RichTextPart
import com.jetbrains.rd.ui.bindable.ViewRegistry
import com.jetbrains.rd.ui.bindable.views.customControls.TextBoxControlJb
import com.jetbrains.rd.ui.bindable.views.listControl.renderers.BeLinkRenderer
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import java.awt.Component
import java.awt.Container
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import javax.swing.JEditorPane
import javax.swing.JFrame
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.MenuSelectionManager
import javax.swing.SwingUtilities
import javax.swing.event.HyperlinkEvent
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

private fun edt(block: () -> Unit) = SwingUtilities.invokeAndWait(block)

/**
 * Searches depth-first for the first component of the given type, including the component itself.
 */
private fun <T> find(c: Component, type: Class<T>): T? =
  if (type.isInstance(c)) type.cast(c) else (c as? Container)?.components?.firstNotNullOfOrNull { find(it, type) }

class LinkAndTextBoxViewTest {
  private val project = Project("links")
  private val lifetime = LifetimeDefinition()
  private val registry get() = ViewRegistry.getInstance(project)

  @AfterEach
  fun tearDown() = edt { lifetime.terminate(); Disposer.dispose(project) }

  private fun rich(text: String) = RichTextModel(listOf(RichTextPart(text, null, EffectStyle.None, FontStyle.Regular)))

  /**
   * A one-element array serves as a click counter that the test reads later.
   */
  private fun BeLink.clicks() = IntArray(1).also { n -> action.click.advise(lifetime) { n[0]++ } }

  @Test
  fun `each link form fires the model's action and follows tooltip and enabled`() = edt {
    val plain = BeLink("go")
    val plainClicks = plain.clicks()
    val link = registry.getView(plain, lifetime) as ActionLink
    link.doClick()
    assertEquals(1, plainClicks[0])
    // A click also sets the link's client position on the model.
    assertNotNull(plain.screenPositionModel.clientPosition.value)
    plain.tooltip.set("tip")
    plain.enabled.set(false)
    assertEquals("tip", link.toolTipText)
    assertFalse(link.isEnabled)
    // Calling the listeners directly on a disabled link does not fire the action.
    link.actionListeners.forEach { it.actionPerformed(java.awt.event.ActionEvent(link, 0, "")) }
    assertEquals(1, plainClicks[0])

    val framed = BeLink("go", prefix = rich("see "), postfix = rich(" now"))
    val framedClicks = framed.clicks()
    val label = registry.getView(framed, lifetime) as HyperlinkLabel
    assertEquals("go", label.hyperlinkText)
    // The link text is the hyperlink, and the prefix and postfix surround it in the label's text.
    assertTrue(label.text.contains("see ") && label.text.contains(" now"))
    fun click() = label.dispatchEvent(MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1))
    click()
    assertEquals(1, framedClicks[0])
    framed.tooltip.set("t2")
    framed.enabled.set(false)
    click()
    assertEquals(1, framedClicks[0])
    assertEquals("t2", label.toolTipText)

    val wrapped = BeLink("go", prefix = rich("see"), wrapText = true)
    val wrappedClicks = wrapped.clicks()
    val view = registry.getView(wrapped, lifetime)
    val pane = find(view, JEditorPane::class.java)!!
    assertTrue(pane.text.contains("go"))
    pane.fireHyperlinkUpdate(HyperlinkEvent(pane, HyperlinkEvent.EventType.ENTERED, null, ""))
    // Only ACTIVATED counts; ENTERED does not fire the action.
    pane.fireHyperlinkUpdate(HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, ""))
    assertEquals(1, wrappedClicks[0])
    wrapped.tooltip.set("t3")
    wrapped.enabled.set(false)
    // In the wrapped form, tooltip and enabled reach the JBLabel inside the view.
    val jbLabel = find(view, JBLabel::class.java)!!
    assertEquals("t3", jbLabel.toolTipText)
    assertFalse(jbLabel.isEnabled)

    assertTrue((registry.getRenderer(plain) as Any?) is BeLinkRenderer)
    val action = registry.getAction(plain, lifetime) as CustomComponentAction
    // The registry's action for a link builds an ActionLink as its custom component.
    assertTrue(action.createCustomComponent(Presentation(), "") is ActionLink)
  }

  @Test
  fun `an external link shows the external arrow in its view, framed view and cell`() = edt {
    val arrow = com.intellij.icons.AllIcons.Ide.External_link_arrow
    assertSame(arrow, (registry.getView(BeLink("out", isExternal = true), lifetime) as ActionLink).icon)
    assertSame(arrow, (registry.getView(BeLink("out", prefix = rich("see "), isExternal = true), lifetime) as HyperlinkLabel).icon)
    // The cell renderer for an external link also carries the arrow.
    val cell = BeLinkRenderer().reset(null, BeLink("out", isExternal = true), com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings(true, false, false, false))
    assertSame(arrow, (cell as HyperlinkLabel).icon)
  }

  @Test
  fun `text box and model follow each other without echo`() = edt {
    val model = BeTextBox("a")
    // A nested lifetime ends this binding on its own, partway through the test.
    val own = lifetime.createNested()
    val box = registry.getView(model, own) as TextBoxControlJb
    assertEquals("a", box.text)
    val seen = mutableListOf<String>()
    model.text.change.advise(lifetime) { seen += it }
    model.text.set("hello")
    assertEquals("hello", box.text)
    // One set gives one change, so the view does not write the value back.
    assertEquals(listOf("hello"), seen)
    box.text = "typed!"
    assertEquals("typed!", model.text.value)
    box.select(0, 2)
    box.focusListeners.forEach { it.focusGained(FocusEvent(box, FocusEvent.FOCUS_GAINED)) }
    // Focus gained puts the caret at the end: 6 is the length of "typed!".
    assertEquals(6, box.caretPosition)
    own.terminate()
    box.text = "after"
    // After the binding's lifetime ends, typing no longer reaches the model.
    assertEquals("typed!", model.text.value)
  }

  @Test
  fun `suggestions are offered only while nothing is selected`() {
    val model = BeTextBox("ab")
    lateinit var frame: JFrame
    lateinit var box: TextBoxControlJb
    edt {
      box = registry.getView(model, lifetime) as TextBoxControlJb
      // The box is shown in a frame so its popup has a window to open from.
      frame = JFrame().apply { add(box); setSize(200, 60); isVisible = true }
    }
    try {
      edt {
        // The open popup, if any, is the first element of the menu selection path.
        fun popup() = MenuSelectionManager.defaultManager().selectedPath.firstOrNull() as JPopupMenu?
        box.select(0, 2)
        model.suggestions.set(listOf(BeCompletionItem("ab"), BeCompletionItem("abc")))
        // With text selected, suggestions show no popup.
        assertNull(popup())
        box.caretPosition = 1
        model.suggestions.set(listOf(BeCompletionItem("abc"), BeCompletionItem("ab"), BeCompletionItem("abd")))
        val items = popup()!!.components.map { it as JMenuItem }
        // The suggestion equal to the current text "ab" is left out, and the others keep their
        // order.
        assertEquals(listOf("abc", "abd"), items.map { it.text })
        items[1].doClick()
        // Choosing an item writes its text to the model.
        assertEquals("abd", model.text.value)
        box.focusListeners.forEach { it.focusLost(FocusEvent(box, FocusEvent.FOCUS_LOST)) }
        // Losing focus closes the popup.
        assertNull(popup())
      }
    } finally {
      // The frame is disposed even when an assertion fails.
      edt { frame.dispose() }
    }
  }
}
