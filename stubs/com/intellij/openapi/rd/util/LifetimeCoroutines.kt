// Stand-in for the host IDE platform's lifetime-bound coroutine helpers, on kotlinx.coroutines: "Ui" runs on the
// Swing event thread, the background kinds on background pools. Every coroutine is bound to the given lifetime:
// when the lifetime ends the coroutine is cancelled (at once if it has already ended).
package com.intellij.openapi.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.swing.Swing
import kotlinx.coroutines.withContext
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException

private val uiDispatcher: CoroutineDispatcher get() = Dispatchers.Swing
private val ioDispatcher: CoroutineDispatcher get() = Dispatchers.IO
private val longDispatcher: CoroutineDispatcher get() = Dispatchers.Default
private val nonUrgentDispatcher: CoroutineDispatcher get() = Dispatchers.Default

/** Cancels this job when [lifetime] ends; the link is dropped when the job completes. */
private fun <J : Job> J.bindTo(lifetime: Lifetime): J {
    val nested = lifetime.createNested()
    nested.onTermination { cancel(kotlinx.coroutines.CancellationException("Lifetime terminated")) }
    invokeOnCompletion { nested.terminate() }
    return this
}

private fun launchBound(scope: CoroutineScope, lifetime: Lifetime, dispatcher: CoroutineDispatcher, start: CoroutineStart,
                        action: suspend CoroutineScope.() -> Unit): Job =
    scope.launch(dispatcher, if (lifetime.isAlive) start else CoroutineStart.LAZY, action).bindTo(lifetime)

private fun <T> asyncBound(scope: CoroutineScope, lifetime: Lifetime, dispatcher: CoroutineDispatcher, start: CoroutineStart,
                           action: suspend CoroutineScope.() -> T): Deferred<T> =
    scope.async(dispatcher, if (lifetime.isAlive) start else CoroutineStart.LAZY, action).bindTo(lifetime)

@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
private val topScope: CoroutineScope get() = GlobalScope

fun launchOnUi(lifetime: Lifetime, start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> Unit): Job =
    launchBound(topScope, lifetime, uiDispatcher, start, action)
fun launchIOBackground(lifetime: Lifetime, start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> Unit): Job =
    launchBound(topScope, lifetime, ioDispatcher, start, action)
fun launchLongBackground(lifetime: Lifetime, start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> Unit): Job =
    launchBound(topScope, lifetime, longDispatcher, start, action)
fun launchNonUrgentBackground(lifetime: Lifetime, start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> Unit): Job =
    launchBound(topScope, lifetime, nonUrgentDispatcher, start, action)

fun <T> startOnUiAsync(lifetime: Lifetime, start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> T): Deferred<T> =
    asyncBound(topScope, lifetime, uiDispatcher, start, action)
fun <T> startIOBackgroundAsync(lifetime: Lifetime, start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> T): Deferred<T> =
    asyncBound(topScope, lifetime, ioDispatcher, start, action)
fun <T> startLongBackgroundAsync(lifetime: Lifetime, start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> T): Deferred<T> =
    asyncBound(topScope, lifetime, longDispatcher, start, action)
fun <T> startNonUrgentBackgroundAsync(lifetime: Lifetime, start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> T): Deferred<T> =
    asyncBound(topScope, lifetime, nonUrgentDispatcher, start, action)

// Child variants: the coroutine is a child of [scope] (cancelled with it) and is also bound to [lifetime].
fun launchChildOnUi(scope: CoroutineScope, lifetime: Lifetime = Lifetime.Eternal, start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> Unit): Job =
    launchBound(scope, lifetime, uiDispatcher, start, action)
fun launchChildIOBackground(scope: CoroutineScope, lifetime: Lifetime = Lifetime.Eternal, start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> Unit): Job =
    launchBound(scope, lifetime, ioDispatcher, start, action)
fun launchChildLongBackground(scope: CoroutineScope, lifetime: Lifetime = Lifetime.Eternal, start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> Unit): Job =
    launchBound(scope, lifetime, longDispatcher, start, action)
fun launchChildNonUrgentBackground(scope: CoroutineScope, lifetime: Lifetime = Lifetime.Eternal, start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> Unit): Job =
    launchBound(scope, lifetime, nonUrgentDispatcher, start, action)

fun <T> startChildOnUiAsync(scope: CoroutineScope, lifetime: Lifetime = Lifetime.Eternal, start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> T): Deferred<T> =
    asyncBound(scope, lifetime, uiDispatcher, start, action)
fun <T> startChildIOBackgroundAsync(scope: CoroutineScope, lifetime: Lifetime = Lifetime.Eternal, start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> T): Deferred<T> =
    asyncBound(scope, lifetime, ioDispatcher, start, action)
fun <T> startChildLongBackgroundAsync(scope: CoroutineScope, lifetime: Lifetime = Lifetime.Eternal, start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> T): Deferred<T> =
    asyncBound(scope, lifetime, longDispatcher, start, action)
fun <T> startChildNonUrgentBackgroundAsync(scope: CoroutineScope, lifetime: Lifetime = Lifetime.Eternal, start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> T): Deferred<T> =
    asyncBound(scope, lifetime, nonUrgentDispatcher, start, action)

/** Runs [action] in [dispatcher] and returns its result; ending [lifetime] cancels it. */
private suspend fun <T> withBoundContext(lifetime: Lifetime, dispatcher: CoroutineDispatcher, action: suspend CoroutineScope.() -> T): T =
    withContext(dispatcher) {
        val nested = lifetime.createNested()
        val job = coroutineContext.job
        var finished = false
        nested.onTermination { if (!finished) job.cancel(kotlinx.coroutines.CancellationException("Lifetime terminated")) }
        try { ensureActive(); action() } finally { finished = true; nested.terminate() }
    }

suspend fun <T> withUiContext(lifetime: Lifetime = Lifetime.Eternal, action: suspend CoroutineScope.() -> T): T =
    withBoundContext(lifetime, uiDispatcher, action)
suspend fun <T> withIOBackgroundContext(lifetime: Lifetime = Lifetime.Eternal, action: suspend CoroutineScope.() -> T): T =
    withBoundContext(lifetime, ioDispatcher, action)
suspend fun <T> withLongBackgroundContext(lifetime: Lifetime = Lifetime.Eternal, action: suspend CoroutineScope.() -> T): T =
    withBoundContext(lifetime, longDispatcher, action)
suspend fun <T> withNonUrgentBackgroundContext(lifetime: Lifetime = Lifetime.Eternal, action: suspend CoroutineScope.() -> T): T =
    withBoundContext(lifetime, nonUrgentDispatcher, action)

/** A promise completed with the deferred's value, error, or cancellation. */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
fun <T> toPromise(deferred: Deferred<T>): Promise<T> {
    val promise = AsyncPromise<T>()
    deferred.invokeOnCompletion { error ->
        when (error) {
            null -> promise.setResult(deferred.getCompleted())
            is CancellationException -> promise.cancel()
            else -> promise.setError(error)
        }
    }
    return promise
}

/** A promise completed with the future's value, error, or cancellation. */
fun <T> toPromise(future: CompletableFuture<T>): Promise<T> {
    val promise = AsyncPromise<T>()
    future.whenComplete { value, error ->
        val cause = if (error is CompletionException) error.cause ?: error else error
        when (cause) {
            null -> promise.setResult(value)
            is CancellationException -> promise.cancel()
            else -> promise.setError(cause)
        }
    }
    return promise
}
