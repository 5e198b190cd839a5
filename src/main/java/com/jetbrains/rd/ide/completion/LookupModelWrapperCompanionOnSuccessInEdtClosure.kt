/*
 * Wraps a handler so that it runs on the event dispatch thread, queued with invokeLater under the
 * default modality state when called from elsewhere.
 */
package com.jetbrains.rd.ide.completion

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState

/** Runs the handler on the EDT with the value. */
internal class LookupModelWrapperCompanionOnSuccessInEdtClosure<T>(private val handler: (T) -> Unit) : (T) -> Unit {
    override fun invoke(value: T) {
        val application = ApplicationManager.getApplication()
        // When the call is already on the EDT, the handler runs at once, before invoke returns.
        if (application.isDispatchThread) handler(value)
        else application.invokeLater({ handler(value) }, ModalityState.defaultModalityState())
    }
}
