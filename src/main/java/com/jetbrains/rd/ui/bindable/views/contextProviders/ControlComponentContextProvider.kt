package com.jetbrains.rd.ui.bindable.views.contextProviders

import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.ide.model.uiautomation.BeComponentPopupContext
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.Window

/**
 * Places a popup at the shown component of the control the context names: views are named after their
 * control's id (views.utils.generateName), so the component is looked up by name in the showing windows.
 */
class ControlComponentContextProvider : BeContextProvider {
  override fun tryGetPoint(project: Project, context: BeComponentPopupContext, desiredSize: Dimension?): RelativePoint? {
    val controlId = context.controlId
    // With an empty id there is no name to match a component against, so no point is given.
    if (controlId.isEmpty()) return null
    // Windows are searched in the order getWindows gives them, and the first showing window that
    // holds a match wins.
    val component = Window.getWindows().asSequence()
      .filter { it.isShowing }
      .mapNotNull { findShowing(it, controlId) }
      .firstOrNull() ?: return null
    return BeContextProvider.getRelativePoint(component, context.point, desiredSize)
  }

  private fun findShowing(component: Component, name: String): Component? {
    if (!component.isShowing) return null
    if (component.name == name) return component
    if (component !is Container) return null
    // The search is depth-first in child order, and the first showing match is returned. Hidden
    // components and their children are never searched.
    return component.components.firstNotNullOfOrNull { findShowing(it, name) }
  }
}
