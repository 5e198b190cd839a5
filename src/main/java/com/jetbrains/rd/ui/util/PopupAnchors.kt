package com.jetbrains.rd.ui.util

import com.jetbrains.ide.model.uiautomation.BePopupPosition

/** A point along one side of a rectangle: [value] is its fraction of the side's length from the left or top edge. */
enum class PopupAnchor(val value: Double) { Start(0.0), Middle(0.5), End(1.0) }

/**
 * Left column is Start, middle column is Middle, right column is End. For example, BottomRight
 * gives End (1.0).
 */
fun BePopupPosition.getXAnchor(): PopupAnchor = when (this) {
  BePopupPosition.TopLeft, BePopupPosition.Left, BePopupPosition.BottomLeft -> PopupAnchor.Start
  BePopupPosition.Top, BePopupPosition.Center, BePopupPosition.Bottom -> PopupAnchor.Middle
  BePopupPosition.TopRight, BePopupPosition.Right, BePopupPosition.BottomRight -> PopupAnchor.End
}

/**
 * Top row is Start, middle row is Middle, bottom row is End. Center gives Middle on both axes, so
 * 0.5 and 0.5.
 */
fun BePopupPosition.getYAnchor(): PopupAnchor = when (this) {
  BePopupPosition.TopLeft, BePopupPosition.Top, BePopupPosition.TopRight -> PopupAnchor.Start
  BePopupPosition.Left, BePopupPosition.Center, BePopupPosition.Right -> PopupAnchor.Middle
  BePopupPosition.BottomLeft, BePopupPosition.Bottom, BePopupPosition.BottomRight -> PopupAnchor.End
}
