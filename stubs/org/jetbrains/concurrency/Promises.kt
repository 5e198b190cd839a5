// Stand-in for the host IDE platform's Promises factory functions.
package org.jetbrains.concurrency

object Promises {
    @JvmStatic
    fun <T> resolvedPromise(result: T): Promise<T> = AsyncPromise<T>().apply { setResult(result) }

    @JvmStatic
    fun <T> rejectedPromise(error: Throwable): Promise<T> = AsyncPromise<T>().apply { setError(error) }

    /** A promise already rejected by cancellation. */
    @JvmStatic
    fun <T> cancelledPromise(): Promise<T> = AsyncPromise<T>().apply { cancel() }
}

