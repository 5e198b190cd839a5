package com.jetbrains.rd.platform.util

import com.jetbrains.rd.framework.IRdTask
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseNotNull
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

/**
 * A promise that ends as the task ends: with its value, its fault, or cancelled;
 * it is cancelled as well when [lifetime] ends before the task does.
 */
fun <T> IRdTask<T>.toAsyncPromise(lifetime: Lifetime): Promise<T> {
    val promise = AsyncPromise<T>()
    // A nested lifetime, so the subscription can end with the task without ending lifetime.
    val taskLifetime = lifetime.createNested()
    // Fires on either end, task or lifetime, whichever comes first.
    taskLifetime.onTermination { promise.cancel() }
    result.adviseNotNull(taskLifetime) { outcome ->
        when (outcome) {
            is RdTaskResult.Success -> promise.setResult(outcome.value)
            is RdTaskResult.Cancelled -> promise.cancel()
            is RdTaskResult.Fault -> promise.setError(outcome.error)
        }
        // Ends the subscription once the outcome is in; the cancel on termination then finds the
        // promise already settled.
        taskLifetime.terminate()
    }
    return promise
}
