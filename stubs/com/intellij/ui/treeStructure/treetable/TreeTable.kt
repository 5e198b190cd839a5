// Stand-in for the host IDE platform's TreeTable: a JTable whose rows are the visible rows of [tree]; the first
// column shows the tree nodes indented by depth, expanding and collapsing with the tree.
package com.intellij.ui.treeStructure.treetable

import com.intellij.ui.treeStructure.Tree
import java.awt.Component
import javax.swing.JTable
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.table.AbstractTableModel
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.tree.TreeModel

open class TreeTable(treeModel: TreeModel) : JTable() {
    val tree: Tree = Tree()

    /**
     * This stub has exactly one column and draws no expand or collapse handles, so rows open and
     * close only through [tree]; the platform's TreeTable takes its columns from a tree-table
     * model and paints the tree, handles included, in its first column.
     */
    private val rowsModel = object : AbstractTableModel() {
        override fun getRowCount(): Int = tree.rowCount
        override fun getColumnCount(): Int = 1
        override fun getColumnName(column: Int): String = ""
        override fun getValueAt(row: Int, column: Int): Any? = tree.getPathForRow(row)?.lastPathComponent
    }

    init {
        model = rowsModel
        tree.addTreeExpansionListener(object : TreeExpansionListener {
            override fun treeExpanded(event: TreeExpansionEvent) = rowsModel.fireTableDataChanged()
            override fun treeCollapsed(event: TreeExpansionEvent) = rowsModel.fireTableDataChanged()
        })
        treeModel.addTreeModelListener(object : TreeModelListener {
            override fun treeNodesChanged(e: TreeModelEvent) = rowsModel.fireTableDataChanged()
            override fun treeNodesInserted(e: TreeModelEvent) = rowsModel.fireTableDataChanged()
            override fun treeNodesRemoved(e: TreeModelEvent) = rowsModel.fireTableDataChanged()
            override fun treeStructureChanged(e: TreeModelEvent) = rowsModel.fireTableDataChanged()
        })
        // Set the model after adding our listener: the model notifies the tree (added later) first.
        tree.model = treeModel
        tree.isRootVisible = false
        if (columnModel.columnCount > 0) columnModel.getColumn(0).cellRenderer = object : DefaultTableCellRenderer() {
            override fun getTableCellRendererComponent(table: JTable, value: Any?, selected: Boolean, focus: Boolean, row: Int, column: Int): Component {
                super.getTableCellRendererComponent(table, value, selected, focus, row, column)
                val depth = (tree.getPathForRow(row)?.pathCount ?: 1) - (if (tree.isRootVisible) 1 else 2)
                border = javax.swing.BorderFactory.createEmptyBorder(0, 4 + 16 * depth.coerceAtLeast(0), 0, 0)
                return this
            }
        }
    }
}
