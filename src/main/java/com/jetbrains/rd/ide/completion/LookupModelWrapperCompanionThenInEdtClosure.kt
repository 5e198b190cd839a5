package com.jetbrains.rd.ide.completion

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

/** Runs the handler on the EDT with the value; the promise it gives ends when the handler has run. */
internal class LookupModelWrapperCompanionThenInEdtClosure<T>(private val handler: (T) -> Unit) : (T) -> Promise<Unit> {
    override fun invoke(value: T): Promise<Unit> {
        val result = AsyncPromise<Unit>()
        val run = Runnable {
            // An exception from the handler becomes the promise's error instead of escaping the
            // queued runnable.
            try {
                handler(value)
                result.setResult(Unit)
            } catch (e: Throwable) {
                result.setError(e)
            }
        }
        val application = ApplicationManager.getApplication()
        // Called on the EDT, the promise is already settled when it is returned.
        if (application.isDispatchThread) run.run()
        else application.invokeLater(run, ModalityState.defaultModalityState())
        return result
    }
}
