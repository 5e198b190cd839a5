/*
 * Checks BeToolbarBuilder: table buttons that edit a ViewableList and its selection, and buttons
 * for IDE actions. forTreeGrid must be called first with the list, selection and grid; without it
 * buttonWithAction adds nothing. Buttons land in toolbar.leftItems in call order, and state()
 * pairs a copy of the list with the current selection for comparison.
 */
package com.jetbrains.rd.ui.bedsl.dsl

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.ide.model.uiautomation.*
import com.jetbrains.ide.model.uiautomation.BeCommonBehavior.*
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.fire
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class BeToolbarBuilderTest {
    private val lt = LifetimeDefinition()
    private val list = ViewableList(mutableListOf("a", "b", "c"))
    private val sel = Property<String?>(null)
    private val toolbar = BeToolbar()
    private val builder = BeToolbarBuilder(toolbar)
    private fun button(i: Int) = toolbar.leftItems[i] as BeButton
    private fun click(i: Int) = button(i).click.fire()
    private fun state() = list.toList() to sel.value

    @Test
    fun tableButtonsEditTheListAndSelection() {
        builder.forTreeGrid(TreeGridActionData(sel, list, lt, BeTreeGrid()))
        val executed = mutableListOf<Int>()
        // The lambda gets the selected element's index, or -1 when the selection is not in the
        // list. With "b" at index 1 it makes "n1"; later, with "b" gone, it makes "n-1".
        builder.buttonWithAction<String>(BeTableAddAction.ADD, { "n$it" }, { true }, "add", BeButtonStyle.ICON, "")
        // A null result inserts nothing. The custom text loses its "&" in the label, and this
        // button gets no tooltip.
        builder.buttonWithAction<String?>(BeTableAddAction.ADD_AFTER_SELECTED, { if (it < 0) null else "x" }, { it >= 0 }, "", BeButtonStyle.DEFAULT, "&Custom")
        builder.buttonWithAction<String>(BeTableAddAction.CLONE, { list[it] + "'" }, { it >= 0 }, "", BeButtonStyle.ICON, "")
        builder.buttonWithAction<String>(BeTableAction.REMOVE, { executed += it }, { it >= 0 })
        builder.buttonWithAction<String>(BeTableAction.MOVE_UP, { executed += it })
        builder.buttonWithAction<String>(BeTableAction.MOVE_DOWN, { executed += it })

        // Add-after-selected shares the ADD shortcut, and clone uses COPY.
        assertEquals(listOf(ADD, ADD, COPY, REMOVE, MOVE_UP, MOVE_DOWN), (0..5).map { (button(it).behavior.single() as BePredefinedShortcutListener).shortcut })
        assertEquals(listOf("Add", null, "Clone", "Remove", "Move up", "Move down"), (0..5).map { button(it).tooltip.value })
        assertEquals("Custom", (button(1).content as BeLabel).text.value)
        assertEquals("add", button(0).controlId.value)
        // Only add is enabled with nothing selected, since its check always returns true.
        assertEquals(listOf(true, false, false, false), (0..3).map { button(it).enabled.value })

        click(1) // nothing selected: no new element, nothing changes
        assertEquals(listOf("a", "b", "c") to null, state())
        sel.value = "b"
        assertEquals(listOf(true, true, true, true), (0..3).map { button(it).enabled.value })
        // Add appends at the end, not after the selection, and selects the new element.
        click(0)
        assertEquals(listOf("a", "b", "c", "n1") to "n1", state())
        // Clone inserts right after its source: "a" at index 0 gives "a'" at index 1, which
        // becomes selected.
        sel.value = "a"; click(2)
        assertEquals(listOf("a", "a'", "b", "c", "n1") to "a'", state())
        // Moving "c" up from index 3 swaps it with "b", and the selection stays on "c".
        sel.value = "c"; click(4)
        assertEquals(listOf("a", "a'", "c", "b", "n1") to "c", state())
        click(5)
        assertEquals(listOf("a", "a'", "b", "c", "n1") to "c", state())
        sel.value = "n1"; click(5) // already last: stays, selection is dropped
        assertEquals(listOf("a", "a'", "b", "c", "n1") to null, state())
        sel.value = "n1"; click(3) // last removed: the new last is selected
        assertEquals(listOf("a", "a'", "b", "c") to "c", state())
        sel.value = "a'"; click(3) // the next one takes its place
        assertEquals(listOf("a", "b", "c") to "b", state())
        // Holds the indices the remove and move callbacks received, in click order.
        assertEquals(listOf(3, 2, 4, 1), executed)

        // A list change re-checks clone and remove; add re-checks only on selection changes
        list.remove("b")
        // The selection is still "b", now at index -1, so clone and remove turn off.
        assertEquals(listOf(true, true, false, false), (0..3).map { button(it).enabled.value })
        // Predefined shortcut clicks the enabled button
        (button(0).behavior.single()).fired.fire()
        assertEquals(listOf("a", "c", "n-1") to "n-1", state())
    }

    @Test
    fun actionButtonsAndToolbarWithoutGridData() {
        builder.buttonWithAction<String>(BeTableAction.REMOVE)
        assertTrue(toolbar.leftItems.isEmpty())
        var performed = 0
        val action = object : AnAction("Run", "Runs it", null) {
            override fun actionPerformed(e: AnActionEvent) { performed++ }
        }
        ActionManager.getInstance().registerAction("t3.run", action)
        // One button is added per form: the action itself, a registered id and an unknown id.
        builder.actionButton(action, lt).also { builder.actionButton("t3.run", lt) }.also { builder.actionButton("t3.missing", lt) }
        assertEquals(3, toolbar.leftItems.size)
        assertEquals("Runs it", button(0).tooltip.value)
        click(0); click(1)
        assertEquals(2, performed)
        // Buttons made from an id carry it as controlId, and the unknown id's button is disabled.
        assertEquals(listOf("t3.run", "t3.missing"), listOf(button(1).controlId.value, button(2).controlId.value))
        assertFalse(button(2).enabled.value)
    }
}
