/*
 * A Consumer of DataContext whose accept only queues the real work on the Swing event queue. The
 * queued task then picks a placement from the runtime type of the owner model's current popup
 * context. It reads the popup and owner held by outer. A null context, an unlisted context type,
 * or a screen-point context with no focused component ends at showInBestPositionFor.
 */
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.jetbrains.ide.model.uiautomation.BeComponentPopupContext
import com.jetbrains.ide.model.uiautomation.BeFocusCenterPopupContext
import com.jetbrains.ide.model.uiautomation.BeMousePositionPopupContext
import com.jetbrains.ide.model.uiautomation.BeScreenPointPopupContext
import com.jetbrains.ide.model.uiautomation.BeWindowCenterPopupContext
import com.jetbrains.rd.ui.bindable.views.contextProviders.BeContextProvider

import java.awt.MouseInfo
import java.awt.Point
import java.util.function.Consumer

import javax.swing.SwingUtilities

// Shows the popup on the EDT at the position described by the model's popup context.
internal class PopupViewControlImplLoadAndShowPopupClosure2x1(val outer: LoadAndShowPopup2) : Consumer<DataContext> {
    override fun accept(dataContext: DataContext) {
        SwingUtilities.invokeLater {
            // The popup can be disposed between the call to accept and this queued run, so that
            // case shows nothing.
            if (outer.popup.isDisposed) {
                return@invokeLater
            }
            // A null value matches no branch below and reaches the final fallback.
            val context = outer.owner.model.context.valueOrNull
            // Falls back to the most recently focused window, and either can be null; only the
            // mouse and screen-point branches use it as the anchor.
            val component = WindowManagerEx.getInstanceEx().getFocusedComponent(null as Project?)
                ?: WindowManagerEx.getInstanceEx().getMostRecentFocusedWindow()

            when (context) {
                is BeFocusCenterPopupContext -> {
                    outer.popup.showInFocusCenter()
                    return@invokeLater
                }
                is BeWindowCenterPopupContext -> {
                    outer.popup.showCenteredInCurrentWindow(outer.owner.project)
                    return@invokeLater
                }
                is BeComponentPopupContext -> {
                    // Derives a placement from the component context and the popup's preferred
                    // size; a null result means centring in the window instead.
                    val contextFromPoint = BeContextProvider.getContextFromPoint(
                            outer.owner.project,
                            context,
                            outer.popup.content.preferredSize
                    )
                    if (contextFromPoint != null) {
                        outer.popup.show(contextFromPoint)
                    } else {
                        outer.popup.showCenteredInCurrentWindow(outer.owner.project)
                    }
                    return@invokeLater
                }
                is BeMousePositionPopupContext -> {
                    if (component != null) {
                        // The pointer location is in screen coordinates, matching
                        // showInScreenCoordinates.
                        val pointerInfo = MouseInfo.getPointerInfo()
                        outer.popup.showInScreenCoordinates(component, pointerInfo.location)
                    } else {
                        outer.popup.showInBestPositionFor(dataContext)
                    }
                    return@invokeLater
                }
                is BeScreenPointPopupContext -> {
                    // With no component there is no return here, so control drops to the final
                    // fallback.
                    if (component != null) {
                        outer.popup.showInScreenCoordinates(component, Point(context.x, context.y))
                        return@invokeLater
                    }
                }
            }
            outer.popup.showInBestPositionFor(dataContext)
        }
    }
}
