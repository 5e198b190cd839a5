// Stand-in for the host IDE platform's WindowManagerEx: focus and window queries over AWT's focus manager.
package com.intellij.openapi.wm.ex

import com.intellij.openapi.project.Project
import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.Window

class WindowManagerEx private constructor() {
    /** The focus owner (any project: windows are not tied to projects here). */
    fun getFocusedComponent(project: Project?): Component? =
        KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner

    /** The focused window, or else the last shown top-level window. */
    fun getMostRecentFocusedWindow(): Window? =
        KeyboardFocusManager.getCurrentKeyboardFocusManager().focusedWindow
            ?: Window.getWindows().lastOrNull { it.isShowing && it.owner == null }

    companion object {
        private val instance = WindowManagerEx()

        @JvmStatic
        fun getInstanceEx(): WindowManagerEx = instance
    }
}
