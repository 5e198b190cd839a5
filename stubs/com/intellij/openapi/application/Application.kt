// Stand-in for the host IDE platform's Application: threading rules on the plain Swing event thread.
package com.intellij.openapi.application

import javax.swing.SwingUtilities

open class Application {
    @Volatile
    private var writeDepth = 0

    val isDispatchThread: Boolean get() = SwingUtilities.isEventDispatchThread()
    val isWriteAccessAllowed: Boolean get() = isDispatchThread && writeDepth > 0

    fun assertIsDispatchThread() {
        check(isDispatchThread) { "Access is allowed from the event dispatch thread only; current: ${Thread.currentThread().name}" }
    }

    /**
     * The state is ignored here, while the platform holds the task until that modality allows it.
     */
    fun invokeLater(runnable: Runnable, state: ModalityState = ModalityState.defaultModalityState()) {
        SwingUtilities.invokeLater(runnable)
    }

    fun invokeAndWait(runnable: Runnable) {
        if (isDispatchThread) runnable.run() else SwingUtilities.invokeAndWait(runnable)
    }

    /** Runs [action] with write access on the event thread (waiting for it when called from another thread). */
    fun runWriteAction(action: Runnable) {
        invokeAndWait {
            writeDepth++
            try { action.run() } finally { writeDepth-- }
        }
    }
}
