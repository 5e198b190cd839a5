/*
 * Helpers for the Swing trees and tree tables behind bindable list controls. They set child
 * indentation, build compact log strings, map mouse points to tree nodes, and turn the current
 * selection into BeControlConstant data holding node control ids. They also attach backend popup
 * menus and shortcuts to a component, and pipe progress state into a busy callback. Every
 * listener, shortcut and subscription is tied to a Lifetime, so ending that lifetime undoes it.
 */
package com.jetbrains.rd.ui.bindable.views.listControl

import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.ui.PopupHandler
import com.intellij.ui.treeStructure.Tree
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.jetbrains.ide.model.uiautomation.AbstractProgress
import com.jetbrains.ide.model.uiautomation.BeControlConstant
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.ChildOffsetSize
import com.jetbrains.ide.model.uiautomation.IndefiniteProgress
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.ui.bindable.BeActionSupport
import com.jetbrains.rd.ui.bindable.BeControlsConstantProvider
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.jetbrains.rd.util.string.printToString
import java.awt.Point
import javax.swing.JComponent
import javax.swing.event.TreeSelectionEvent
import javax.swing.plaf.basic.BasicTreeUI
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

/**
 * Only NONE and SMALL change the indents; any other size leaves the UI's current values. The cast
 * throws ClassCastException if the tree UI is not a BasicTreeUI.
 */
fun Tree.setChildIndent(size: ChildOffsetSize) {
  val ui = ui as BasicTreeUI
  when (size) {
    ChildOffsetSize.NONE -> {
      ui.leftChildIndent = 0
      ui.rightChildIndent = 0
    }
    ChildOffsetSize.SMALL -> {
      ui.leftChildIndent = 3
      ui.rightChildIndent = 9
    }
    else -> {}
  }
}

/**
 * Appends one space per level, so 3 gives "   ", and zero or a negative level gives an empty
 * string.
 */
fun spaces(level: Int): String {
  val buffer = StringBuilder()
  for (i in 0 until level) {
    buffer.append(' ')
  }
  return buffer.toString()
}

/**
 * Joins the flags and child count with no separator, so expanded, not selected, 2 children gives
 * "truefalse2".
 */
fun BeTreeGridLine.propsToLog(): String {
  val expanded = this.isExpanded.value
  val selected = this.isSelected.value
  val childrenCount = children.size
  return "$expanded$selected$childrenCount"
}

/**
 * The root has no grid user object to log, so it yields an empty string.
 */
fun DefaultMutableTreeNode.toLog(): String {
  if (isRoot) return ""
  return treeGridUserObject().toLog()
}

fun TreeSelectionEvent.toLog(): String {
  val oldLeadSelectionPath = this.oldLeadSelectionPath
  val newLeadSelectionPath = this.newLeadSelectionPath
  val firstPath = this.path
  val added = this.isAddedPath
  val pathsCount = this.paths.size
  return "$oldLeadSelectionPath$newLeadSelectionPath$firstPath$added$pathsCount"
}

/**
 * Returns null when the point lies outside every row or column; otherwise the table row is used
 * directly as the tree row.
 */
fun TreeTable.getPathForLocation(p: Point): TreePath? {
  val row = rowAtPoint(p)
  val column = columnAtPoint(p)
  if (row < 0 || column < 0) return null

  return tree.getPathForRow(row)
}

fun TreeTable.nodeAtPoint(p: Point): Any? {
  return getPathForLocation(p)?.lastPathComponent
}

/**
 * Uses the closest path, so a point below the last row still resolves to the nearest node; null
 * only comes back when no path is found.
 */
fun Tree.nodeAtPoint(p: Point): Any? {
  return getClosestPathForLocation(p.x, p.y)?.lastPathComponent
}

/**
 * TreeTable pairs itself with its inner tree, while a plain Tree is both parts; any other value
 * throws IllegalArgumentException.
 */
fun getComponentAndTree(component: Any?): Pair<JComponent, Tree> {
  return when (component) {
    is TreeTable -> Pair(component, component.tree)
    is Tree -> Pair(component, component)
    else -> throw IllegalArgumentException()
  }
}

/**
 * Returns null for other data ids or an empty selection so callers can fall through. Otherwise it
 * returns one constant with the selected nodes' control ids in selection-path order.
 */
fun treeGetData(tree: Tree, enclosingControlId: String?, dataId: String, logger: Logger? = null): List<BeControlConstant>? {
  if (!BeControlsConstantProvider.dataId.`is`(dataId)) return null
  if (tree.selectionCount == 0) return null

  val ids = mutableListOf<String>()
  tree.selectionPaths.forEach {
    ids.add(treeNodeId(it))
  }
  logger?.apply {
    if (isTraceEnabled) trace("$dataId$enclosingControlId${ids.printToString()}")
  }
  return listOf(BeControlConstant(enclosingControlId, ids))
}

/**
 * Expects every path to end in a DefaultMutableTreeNode; any other node type throws
 * ClassCastException.
 */
private fun treeNodeId(path: TreePath): String = (path.lastPathComponent as DefaultMutableTreeNode).treeGridUserObject().line.controlId.value

/**
 * Each selected view row is converted to a model index, which is then used as the tree row to find
 * its node.
 */
fun tableGetData(table: TreeTable, enclosingControlId: String?, dataId: String, logger: Logger? = null): List<BeControlConstant>? {
  if (!BeControlsConstantProvider.dataId.`is`(dataId)) return null
  if (table.selectedRowCount == 0) return null

  val ids = mutableListOf<String>()
  table.selectedRows.forEach { row ->
    val index = table.convertRowIndexToModel(row)
    val tree = table.tree
    val path = tree.getPathForRow(index)
    val name = treeNodeId(path)
    ids.add(name)
  }

  logger?.apply {
    if (isTraceEnabled) trace("$dataId$enclosingControlId${ids.printToString()}")
  }
  return listOf(BeControlConstant(enclosingControlId, ids))
}

fun JComponent.addBackendContextMenu(lt: Lifetime, project: Project, resharperGroupId: String) {
  // Without a backend group for this id, neither the menu nor the shortcuts are installed.
  val backendGroup = BeActionSupport.getInstance(project).createBackendActionGroup(resharperGroupId) ?: return
  val handler = PopupHandler.installPopupMenu(this, backendGroup, "")
  lt.onTermination { this.removeMouseListener(handler) }
  registerShortcuts(lt, project, resharperGroupId)
}

fun JComponent.registerShortcuts(lt: Lifetime, project: Project, resharperGroupId: String) {
  val actionSupport = BeActionSupport.getInstance(project)

  val group = actionSupport.getBackendActionGroup(resharperGroupId) ?: return
  // The nested disposable ends with lt, which unregisters every shortcut added below.
  val disposable = lt.createNestedDisposable()

  // Walks the group and all nested actions depth-first, keeping only actions that have a shortcut,
  // and binds each to this component.
  TreeTraverse.thisAndDescendantsDfs(group, BeTreeAndTableExtensionsRegisterShortcutsClosure).mapNotNull { action ->
    actionSupport.getShortcut(action)?.let { action to it }
  }.forEach { (action, shortcut)
    ->
    action.registerCustomShortcutSet(CustomShortcutSet(shortcut), this, disposable)
  }
}

/**
 * For each new non-null progress value, the previous inner lifetime ends, so only the current
 * IndefiniteProgress drives setBusy. Other progress kinds leave the busy state untouched.
 */
fun bindProgress(lifetime: Lifetime, progress: IProperty<AbstractProgress>, setBusy: (Boolean) -> Unit) {
  progress.viewNotNull(lifetime) { lt, it ->
    if (it !is IndefiniteProgress) return@viewNotNull
    it.inProgress.adviseNotNull(lt) { setBusy(it) }
  }
}
