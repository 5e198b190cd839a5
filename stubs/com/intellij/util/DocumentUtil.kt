// Stand-in for the host IDE platform's DocumentUtil. There is no undo stack here, so an undo-transparent
// write is a plain write action.
package com.intellij.util

object DocumentUtil {
    @JvmStatic
    fun writeInRunUndoTransparentAction(runnable: Runnable) {
        application.runWriteAction(runnable)
    }
}
