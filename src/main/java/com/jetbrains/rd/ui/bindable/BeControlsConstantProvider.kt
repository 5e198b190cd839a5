package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.actionSystem.DataKey
import com.jetbrains.ide.model.uiautomation.BeControlConstant

/** The data key under which a tree or table of control models answers the ids of its selected lines. */
object BeControlsConstantProvider {
  /**
   * Whoever provides and whoever reads the selection must use this same key.
   */
  val dataId: DataKey<List<BeControlConstant>> = DataKey.create("BeControlsConstants")
}
