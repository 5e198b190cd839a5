/*
 * Builds BeMargin values, each side a BeMarginItem made from a (type, amount) pair. The enum, Int
 * and all-sides overloads all hand their sides to the Pair overload, which makes the BeMargin. The
 * init block fills the preset margins. emptyMargin must be assigned before the presets that use
 * it. The companion holds one integer state shared by every instance.
 */
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeMarginItem
import com.jetbrains.ide.model.uiautomation.BeMarginType

class BeMarginsBuilder {
    /**
     * Stored in the companion, so every instance shares it; starts at 0.
     */
    companion object {private var state:Int = 0
      @JvmStatic()
      public fun setState(`val`: Int) {
        state = `val`
      }
      @JvmStatic()
      public fun getState(): Int = state
      @JvmStatic()
      public fun stateCode(): Int = if (getState() == 0) 58 else 0}
  val treeLineMargin: BeMargin
val checkBoxSizeMargin: BeMargin
val checkBoxInTreeMargin: BeMargin
val emptyMargin: Pair<BeMarginType, Int>
val popupMargin: BeMargin
/**
 * Each side gets amount 1 of its type, so calling with no arguments gives None on all four sides.
 */
fun margin(left: BeMarginType = BeMarginType.None, top: BeMarginType =
    BeMarginType.None, right: BeMarginType = BeMarginType.None, bottom:
    BeMarginType = BeMarginType.None): BeMargin = this.margin(Pair(left, 1),
    Pair(top, 1), Pair(right, 1), Pair(bottom, 1))
/**
 * margin(left = 4) gives left (OnePx, 4) and (OnePx, 0) elsewhere, which isEmpty still reports as
 * not empty.
 */
fun margin(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0):
    BeMargin = this.margin(Pair<BeMarginType, Int>(BeMarginType.OnePx, left),
    Pair<BeMarginType, Int>(BeMarginType.OnePx, top),
    Pair<BeMarginType, Int>(BeMarginType.OnePx, right),
    Pair<BeMarginType, Int>(BeMarginType.OnePx, bottom))
/**
 * Sides left out default to emptyMargin, (None, 1).
 */
fun margin(left: Pair<BeMarginType, Int>, top: Pair<BeMarginType, Int> = this.emptyMargin,
    right: Pair<BeMarginType, Int> = this.emptyMargin,
    bottom: Pair<BeMarginType, Int> = this.emptyMargin): BeMargin {
  return BeMargin(BeMarginItem(left.first, left.second),
      BeMarginItem(top.first, top.second), BeMarginItem(right.first,
      right.second), BeMarginItem(bottom.first, bottom.second))
}
/**
 * Compares only each side's unit, so amounts never affect the result.
 */
fun BeMargin.isEmpty(): Boolean {
    return this.bottom.unit == BeMarginType.None &&
          this.left.unit == BeMarginType.None &&
          this.right.unit == BeMarginType.None &&
          this.top.unit == BeMarginType.None
  }
fun allSidesMargin(marginType: BeMarginType): BeMargin = this.margin(marginType, marginType,
    marginType, marginType)
init {
  // Assigned first because the presets below pass it for their unused sides.
  this.emptyMargin = Pair<BeMarginType, Int>(BeMarginType.None, 1)
  this.treeLineMargin = this.margin(Pair<BeMarginType, Int>(BeMarginType.OnePx,
      1), Pair<BeMarginType, Int>(BeMarginType.OnePx, 1),
      Pair<BeMarginType, Int>(BeMarginType.OnePx, 1),
      Pair<BeMarginType, Int>(BeMarginType.OnePx, 1))
  this.popupMargin = this.margin(Pair<BeMarginType, Int>(BeMarginType.OnePx, 5),
      Pair<BeMarginType, Int>(BeMarginType.OnePx, 5),
      Pair<BeMarginType, Int>(BeMarginType.OnePx, 5),
      Pair<BeMarginType, Int>(BeMarginType.OnePx, 5))
  this.checkBoxSizeMargin = this.margin(Pair<BeMarginType, Int>(BeMarginType.Checkbox,
      1), this.emptyMargin, this.emptyMargin, this.emptyMargin)
  // Two OnePx units on left and right only.
  this.checkBoxInTreeMargin = this.margin(Pair<BeMarginType, Int>(BeMarginType.OnePx,
      2), this.emptyMargin, Pair<BeMarginType, Int>(BeMarginType.OnePx, 2),
      this.emptyMargin)
}
}
