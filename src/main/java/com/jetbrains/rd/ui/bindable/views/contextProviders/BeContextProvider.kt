/*
 * Works out where a popup should appear. Registered extension providers are asked in turn for a
 * point tied to a component that is actually shown, and the companion helpers turn a pair of owner
 * and popup anchors into a pixel offset on an owner component. If any anchor is missing, the
 * offset falls back to the owner's origin.
 */
package com.jetbrains.rd.ui.bindable.views.contextProviders

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.ide.model.uiautomation.BeComponentPopupContext
import com.jetbrains.ide.model.uiautomation.BePopupPoint
import com.jetbrains.rd.ui.util.getXAnchor
import com.jetbrains.rd.ui.util.getYAnchor
import java.awt.Component
import java.awt.Dimension
import java.awt.Point

interface BeContextProvider {
  fun tryGetPoint(project: Project, context: BeComponentPopupContext, desiredSize: Dimension?): RelativePoint?

  companion object {
    var EP = ExtensionPointName<BeContextProvider>("com.intellij.beContextProvider")

    /**
     * Provides a relative point attached to an actually presented component
     *
     * Concrete providers are responsible for optionally finding such a component in the hierarchy.
     */
    fun getContextFromPoint(project: Project, context: BeComponentPopupContext, desiredSize: Dimension?): RelativePoint? {
      // Providers are tried in registration order and the first non-null point wins; the result is
      // null if every provider returns null or none is registered.
      return EP.extensions.firstNotNullOfOrNull { it.tryGetPoint(project, context, desiredSize) }
    }

    fun getRelativePoint(owner: Component, point: BePopupPoint, desiredSize: Dimension?): RelativePoint {
      // A null size counts as 0x0, so the popup anchors then shift nothing.
      val popupSize = desiredSize ?: Dimension()
      val pointOnOwner = getPointOnOwner(point, owner.size, popupSize) ?: Point()
      return RelativePoint(owner, pointOnOwner)
    }

    private fun getPointOnOwner(point: BePopupPoint, ownerSize: Dimension, popupSize: Dimension): Point? {
      val ownerX = point.ownerPosition.getXAnchor() ?: return null
      val ownerY = point.ownerPosition.getYAnchor() ?: return null
      val popupX = point.popupPosition.getXAnchor() ?: return null
      val popupY = point.popupPosition.getYAnchor() ?: return null
      // Example: owner width 200, owner anchor 0.5, popup width 100, popup anchor 0.5 gives x =
      // 100 - 50 = 50.
      val x = ownerSize.width * ownerX.value - popupSize.width * popupX.value
      val y = ownerSize.height * ownerY.value - popupSize.height * popupY.value
      // toInt() truncates toward zero.
      return Point(x.toInt(), y.toInt())
    }
  }
}
