// Stand-in for the host IDE platform's AsyncPromise: a Promise completed by setResult/setError/cancel.
package org.jetbrains.concurrency

import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

open class AsyncPromise<T> : Promise<T> {
    private val future = CompletableFuture<T>()

    override val state: Promise.State
        get() = when {
            !future.isDone -> Promise.State.PENDING
            future.isCompletedExceptionally -> Promise.State.REJECTED
            else -> Promise.State.SUCCEEDED
        }


    fun setResult(result: T): Boolean = future.complete(result)
    fun setError(error: Throwable): Boolean = future.completeExceptionally(error)
    fun cancel(): Boolean = future.cancel(false)

    private fun whenDone(action: (T?, Throwable?) -> Unit) {
        future.whenComplete { value, error -> action(value, error?.let(::unwrap)) }
    }

    override fun <R> thenAsync(done: (T) -> Promise<R>): Promise<R> {
        val result = AsyncPromise<R>()
        whenDone { value, error ->
            if (error != null) result.setError(error)
            else try {
                done(value as T).onSuccess { result.setResult(it) }.onError { result.setError(it) }
            } catch (e: Throwable) { result.setError(e) }
        }
        return result
    }

    override fun onSuccess(handler: (T) -> Unit): Promise<T> {
        whenDone { value, error -> if (error == null) handler(value as T) }
        return this
    }

    override fun onError(handler: (Throwable) -> Unit): Promise<T> {
        whenDone { _, error -> if (error != null) handler(error) }
        return this
    }

    override fun blockingGet(timeout: Int, timeUnit: TimeUnit): T? =
        try { future.get(timeout.toLong(), timeUnit) } catch (e: ExecutionException) { throw e.cause ?: e }

    override fun toString(): String = "AsyncPromise(state=$state)"

    private companion object {
        fun unwrap(e: Throwable): Throwable =
            if ((e is CompletionException || e is ExecutionException) && e.cause != null) e.cause!! else e
    }
}
