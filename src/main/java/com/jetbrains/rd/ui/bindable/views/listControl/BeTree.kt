package com.jetbrains.rd.ui.bindable.views.listControl

import com.intellij.ui.treeStructure.Tree
import javax.swing.tree.TreeModel

// Tree of BeTreeGridLine nodes; shown as a list it drops the root handles and its cells take the tree's whole width.
class BeTree(model: TreeModel) : Tree(model) {
  var showAsList: Boolean = false
    set(value) {
      field = value
      // Shown as a list, nodes get no expand handles.
      showsRootHandles = !value
      // Root handles change the tree's layout, so it is laid out again.
      revalidate()
    }
}
