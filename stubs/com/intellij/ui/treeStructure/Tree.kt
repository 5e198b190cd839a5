// Stand-in for the host IDE platform's Tree: a plain JTree.
package com.intellij.ui.treeStructure

import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreeModel

open class Tree(model: TreeModel = DefaultTreeModel(DefaultMutableTreeNode())) : JTree(model)
