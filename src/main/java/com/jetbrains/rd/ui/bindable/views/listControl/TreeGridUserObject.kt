package com.jetbrains.rd.ui.bindable.views.listControl

import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import javax.swing.tree.DefaultMutableTreeNode

// The user object of a tree/table node: the line it shows.
class TreeGridUserObject(val line: BeTreeGridLine) {
  fun toLog(): String = "${line.controlId.value} ${line.propsToLog()}"

  /**
   * Only the control id is returned, so text the tree derives from the node shows the id.
   */
  override fun toString(): String = line.controlId.value
}

/**
 * Throws ClassCastException for a node whose user object is not a TreeGridUserObject.
 */
fun DefaultMutableTreeNode.treeGridUserObject(): TreeGridUserObject = userObject as TreeGridUserObject
