// Stand-in for the host IDE platform's Promise: a result that arrives later, with chained handlers.
package org.jetbrains.concurrency

import java.util.concurrent.TimeUnit
import java.util.function.Consumer

/**
 * The real interface also has then and onProcessed; this one lacks them.
 */
interface Promise<T> {
    enum class State { PENDING, SUCCEEDED, REJECTED }

    val state: State

    /** Maps the result to another promise and follows it. */
    fun <R> thenAsync(done: (T) -> Promise<R>): Promise<R>

    fun onSuccess(handler: (T) -> Unit): Promise<T>
    fun onSuccess(handler: Consumer<in T>): Promise<T> = onSuccess { handler.accept(it) }
    fun onError(handler: (Throwable) -> Unit): Promise<T>

    /** Waits for the result; rethrows the error, throws TimeoutException when none came in time. */
    fun blockingGet(timeout: Int, timeUnit: TimeUnit = TimeUnit.MILLISECONDS): T?
}
