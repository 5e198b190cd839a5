// Stand-in for the host IDE platform's Promises factory functions.
package org.jetbrains.concurrency

/**
 * Unlike the real Promises, this has no rejectedPromise.
 */
object Promises {
    @JvmStatic
    fun <T> resolvedPromise(result: T): Promise<T> = AsyncPromise<T>().apply { setResult(result) }

    /** A promise already rejected by cancellation. */
    @JvmStatic
    fun <T> cancelledPromise(): Promise<T> = AsyncPromise<T>().apply { cancel() }
}

