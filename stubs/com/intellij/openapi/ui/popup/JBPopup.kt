// Stand-in for the host IDE platform's JBPopup: a popup window that is shown once, then closed (ok or cancel)
// and disposed. AbstractPopup is the implementation.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint
import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.event.InputEvent
import javax.swing.JComponent

interface JBPopup : Disposable {
    val content: JComponent
    val isDisposed: Boolean
    val isVisible: Boolean
    var size: Dimension

    fun show(point: RelativePoint)
    fun showInScreenCoordinates(owner: Component, point: Point)
    fun showUnderneathOf(component: Component)
    fun showInFocusCenter()
    fun showCenteredInCurrentWindow(project: Project)
    fun showInBestPositionFor(dataContext: DataContext)

    fun cancel()
    fun cancel(e: InputEvent?)
    fun closeOk(e: InputEvent?)

    fun addListener(listener: JBPopupListener)
}
