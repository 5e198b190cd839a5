/*
 * Checks the tree and table helpers of the list control package on real Swing trees and TreeTables
 * built from one small model. The data test selects lines and expects their control ids under the
 * constant provider's data id. The layout test covers child indents, log strings, hit testing and
 * component pairing. The action test wires a registered group into a context menu and key bindings
 * owned by a lifetime, and the progress test follows whichever IndefiniteProgress a property
 * currently holds. The action test also registers ids in the process-wide ActionManager and the
 * active keymap.
 */
package com.jetbrains.rd.ui.bindable.views.listControl

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.keymap.KeymapManager
import com.intellij.openapi.project.Project
import com.intellij.ui.PopupHandler
import com.intellij.ui.treeStructure.Tree
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.jetbrains.ide.model.uiautomation.*
import com.jetbrains.rd.ui.bindable.BeControlsConstantProvider
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Property
import java.awt.Point
import java.awt.event.ActionEvent
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.KeyStroke
import javax.swing.plaf.basic.BasicTreeUI
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class BeTreeAndTableExtensionsTest {
  /**
   * Only data requests under this name are answered; any other id, as the "other" checks show,
   * yields null.
   */
  private val dataId = BeControlsConstantProvider.dataId.name
  private val log = Logger.getInstance("t5.tree").apply { isTraceEnabled = true }

  /**
   * Each node wraps a fresh BeTreeGridLine whose controlId is the given id, so selected rows map
   * back to these strings.
   */
  private fun node(id: String, vararg kids: DefaultMutableTreeNode) =
    DefaultMutableTreeNode(TreeGridUserObject(BeTreeGridLine(emptyList()).apply { controlId.value = id })).apply { kids.forEach(::add) }

  // root (hidden) -> a(a1), b ; rows after expanding a: a, a1, b
  private fun model() = DefaultTreeModel(DefaultMutableTreeNode().apply { add(node("a", node("a1"))); add(node("b")) })

  @Test
  fun selectedLinesIdsAsDataOfTreeAndTable() {
    // With the root hidden, row 0 is a; expanding it gives rows a, a1, b, so selecting rows 1 and
    // 2 means a1 and b.
    val tree = Tree(model()).apply { isRootVisible = false; expandRow(0) }
    // Nothing is selected yet, so no data is returned even for the matching id.
    assertNull(treeGetData(tree, "g", dataId, log))
    tree.selectionRows = intArrayOf(1, 2)
    assertEquals(listOf(BeControlConstant("g", listOf("a1", "b"))), treeGetData(tree, "g", dataId, log))
    assertNull(treeGetData(tree, "g", "other"))

    val table = TreeTable(model()).apply { this.tree.expandRow(0) }
    assertNull(tableGetData(table, null, dataId))
    table.setRowSelectionInterval(1, 2)
    // The null first argument shows up unchanged as the first field of the constant, just as "g"
    // does for the tree.
    assertEquals(listOf(BeControlConstant(null, listOf("a1", "b"))), tableGetData(table, null, dataId, log))
    assertNull(tableGetData(table, null, "other"))
  }

  @Test
  fun indentLogsPointsAndComponentPairs() {
    val tree = Tree(model()).apply { isRootVisible = false; expandRow(0) }
    val ui = tree.ui as BasicTreeUI
    // SMALL and DEFAULT are both expected to give a left indent of 3 and a right indent of 9; NONE
    // drops both to 0.
    tree.setChildIndent(ChildOffsetSize.SMALL)
    assertEquals(3 to 9, ui.leftChildIndent to ui.rightChildIndent)
    tree.setChildIndent(ChildOffsetSize.DEFAULT)
    assertEquals(3 to 9, ui.leftChildIndent to ui.rightChildIndent)
    tree.setChildIndent(ChildOffsetSize.NONE)
    assertEquals(0 to 0, ui.leftChildIndent to ui.rightChildIndent)

    val a = (tree.model.root as DefaultMutableTreeNode).firstChild as DefaultMutableTreeNode
    // The hidden root carries no user object, so its log form is empty.
    assertEquals("", (tree.model.root as DefaultMutableTreeNode).toLog())
    assertEquals("a falsefalse0", a.toLog())
    // The log form of a follows its line: setting isExpanded turns the first flag to true, and
    // adding a child moves the trailing count from 0 to 1.
    a.treeGridUserObject().line.apply { isExpanded.value = true; children.add(BeTreeGridLine(emptyList())) }
    assertEquals("a truefalse1", a.toLog())
    assertEquals("   ", spaces(3))
    var event = ""
    tree.addTreeSelectionListener { event = it.toLog() }
    val path = tree.getPathForRow(2)
    tree.selectionPath = path
    // The listener stores the selection event's log form; for this first selection it is expected
    // to start with null and hold the new path twice.
    assertEquals("null${path}${path}true1", event)

    val rowB = tree.getRowBounds(2)
    assertEquals("b", tree.nodeAtPoint(Point(rowB.x + 1, rowB.y + 1)).toString())
    val table = TreeTable(model()).apply { this.tree.expandRow(0) }
    // rowHeight * 2 + 1 falls just inside the third row, which is b after a is expanded.
    val y = table.rowHeight * 2 + 1
    assertEquals("b", table.nodeAtPoint(Point(1, y)).toString())
    assertEquals(TreePath(arrayOf(table.tree.model.root, table.tree.getPathForRow(2).lastPathComponent)), table.getPathForLocation(Point(1, y)))
    // Points below the three rows, or to the right of the last column, hit no node.
    assertNull(table.nodeAtPoint(Point(1, table.rowHeight * 5)))
    assertNull(table.nodeAtPoint(Point(table.columnModel.totalColumnWidth + 5, 1)))

    // A TreeTable pairs with its inner tree, a plain Tree pairs with itself, and any other
    // component is rejected.
    assertEquals(table to table.tree, getComponentAndTree(table))
    assertEquals(tree to tree, getComponentAndTree(tree))
    assertThrows(IllegalArgumentException::class.java) { getComponentAndTree(JPanel()) }
  }

  private class Act : AnAction("act") {
    var runs = 0
    override fun actionPerformed(e: AnActionEvent) { runs++ }
  }

  @Test
  fun backendContextMenuAndShortcuts() {
    // With no component passed, this only records ctrl O as the action's shortcut set; binding it
    // to the tree is left to addBackendContextMenu.
    val own = Act().apply { registerCustomShortcutSet(CustomShortcutSet(KeyStroke.getKeyStroke("ctrl O")), null) }
    val mapped = Act()
    val nested = Act().apply { registerCustomShortcutSet(CustomShortcutSet(KeyStroke.getKeyStroke("ctrl N")), null) }
    ActionManager.getInstance().registerAction("t5.mapped", mapped)
    // mapped has no shortcut of its own; ctrl M reaches it only through the active keymap under
    // its registered id.
    KeymapManager.getInstance()!!.activeKeymap.addShortcut("t5.mapped", KeyboardShortcut(KeyStroke.getKeyStroke("ctrl M")))
    ActionManager.getInstance().registerAction("t5.group", DefaultActionGroup(own, mapped, DefaultActionGroup(nested), Act()))
    val project = Project("t5")
    val tree = Tree()
    val lt = LifetimeDefinition()
    val listeners = tree.mouseListeners.size

    // An id with no registered action adds no listener.
    tree.addBackendContextMenu(lt, project, "t5.unknown")
    assertEquals(listeners, tree.mouseListeners.size)
    tree.addBackendContextMenu(lt, project, "t5.group")
    assertEquals(1, tree.mouseListeners.count { it is PopupHandler })
    val inputs = tree.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
    fun press(ks: String) = tree.actionMap.get(inputs.get(KeyStroke.getKeyStroke(ks)))!!.actionPerformed(ActionEvent(tree, 0, ""))
    // ctrl N belongs to an action inside a nested group, so shortcuts are collected from nested
    // groups too; pressing it twice gives 2 runs.
    press("ctrl O"); press("ctrl M"); press("ctrl N"); press("ctrl N")
    assertEquals(listOf(1, 1, 2), listOf(own.runs, mapped.runs, nested.runs))
    // Three bindings, because the last Act in the group has no shortcut and adds none.
    assertEquals(3, inputs.size())

    // Ending the lifetime removes the popup listener and empties the input map.
    lt.terminate()
    assertEquals(listeners, tree.mouseListeners.size)
    assertEquals(0, inputs.size())
  }

  @Test
  fun bindProgressFollowsTheCurrentIndefiniteProgress() {
    val busy = mutableListOf<Boolean>()
    val first = IndefiniteProgress(false)
    val progress = Property<AbstractProgress>(first)
    val lt = LifetimeDefinition()
    // Trace of the expected list: the initial value reports false; first going busy gives true;
    // switching to second, already busy, gives true; first turning false afterwards is ignored;
    // second turning false gives false; after terminate nothing more is reported.
    bindProgress(lt, progress) { busy += it }
    first.inProgress.value = true
    val second = IndefiniteProgress(true)
    progress.value = second
    first.inProgress.value = false
    second.inProgress.value = false
    lt.terminate()
    second.inProgress.value = true
    assertEquals(listOf(false, true, true, false), busy)
  }
}
