/*
 * Keeps deprecated copies of the coroutine scheduling helpers in this package, each of which
 * forwards its arguments unchanged to the platform function of the same name in
 * com.intellij.openapi.rd.util. No function keeps state or adds logic, so scheduling, cancellation
 * and error handling are whatever the platform functions do. The Lifetime-receiver forms pass the
 * receiver as the platform function's first argument, while the CoroutineScope-receiver forms pass
 * the scope first and then the lifetime. The with*Context forms are suspend functions that return
 * the action's result, and the two toPromise overloads adapt Deferred and CompletableFuture to
 * Promise.
 */
package com.jetbrains.rd.platform.util

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CompletableFuture
import kotlin.ReplaceWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import org.jetbrains.concurrency.Promise

/**
 * Scheduling utils, all of them delegate to the platform ones
 * in com.intellij.openapi.rd.util.
 * For function naming there are simple rules:
 *
 *   verbs:
 *      start: returns Deferred
 *      launch: returns Job
 *
 *   allocate either on background or ui scheduler
 *      Ui
 *      IOBackground
 *      LongBackground
 *      NonUrgentBackground
 *
 *   with*Context runs the action in the given context and returns its result.
 *
 */

@OptIn(ExperimentalCoroutinesApi::class)
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("launchOnUi","com.intellij.openapi.rd.util"))
fun Lifetime.launchOnUi(start : CoroutineStart = CoroutineStart.DEFAULT, action : suspend CoroutineScope.() -> Unit) : Job = com.intellij.openapi.rd.util.launchOnUi(this, start, action)

/**
 * Same forwarding shape as the UI launcher above; only the target function differs. The full
 * package qualifier binds the call to the platform function rather than to this file's extension
 * of the same name.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("launchIOBackground","com.intellij.openapi.rd.util"))
fun Lifetime.launchIOBackground(start : CoroutineStart = CoroutineStart.DEFAULT, action : suspend CoroutineScope.() -> Unit) : Job = com.intellij.openapi.rd.util.launchIOBackground(this, start, action)

/**
 * Returns the platform Job as is, so cancelling it or joining it acts on the platform task
 * directly. No wrapper Job is created here.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("launchLongBackground","com.intellij.openapi.rd.util"))
fun Lifetime.launchLongBackground(start : CoroutineStart = CoroutineStart.DEFAULT, action : suspend CoroutineScope.() -> Unit) : Job = com.intellij.openapi.rd.util.launchLongBackground(this, start, action)

/**
 * start defaults to CoroutineStart.DEFAULT, so the action is scheduled at once. Passing
 * CoroutineStart.LAZY instead holds it until the returned Job is started or joined.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("launchNonUrgentBackground","com.intellij.openapi.rd.util"))
fun Lifetime.launchNonUrgentBackground(start : CoroutineStart = CoroutineStart.DEFAULT, action : suspend CoroutineScope.() -> Unit) : Job = com.intellij.openapi.rd.util.launchNonUrgentBackground(this, start, action)


/**
 * The start* forms differ from the launch* forms only in returning Deferred<T>, so a caller can
 * await the action's value. A failure in the action reaches the caller through await.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("startOnUiAsync","com.intellij.openapi.rd.util"))
fun <T> Lifetime.startOnUiAsync(start : CoroutineStart = CoroutineStart.DEFAULT, action : suspend CoroutineScope.() -> T) : Deferred<T> = com.intellij.openapi.rd.util.startOnUiAsync(this, start, action)

/**
 * T is taken from the action's return type. For example, an action ending in 42 yields
 * Deferred<Int>, which is passed straight back from the platform call.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("startIOBackgroundAsync","com.intellij.openapi.rd.util"))
fun <T> Lifetime.startIOBackgroundAsync(start : CoroutineStart = CoroutineStart.DEFAULT, action : suspend CoroutineScope.() -> T) : Deferred<T> = com.intellij.openapi.rd.util.startIOBackgroundAsync(this, start, action)

/**
 * Forwards the receiver lifetime, start mode and action in that order. The platform signature must
 * keep this parameter order for the call to compile.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("startLongBackgroundAsync","com.intellij.openapi.rd.util"))
fun <T> Lifetime.startLongBackgroundAsync(start : CoroutineStart = CoroutineStart.DEFAULT, action : suspend CoroutineScope.() -> T) : Deferred<T> = com.intellij.openapi.rd.util.startLongBackgroundAsync(this, start, action)

/**
 * The last Lifetime-receiver variant. Like the three before it, it adds nothing around the
 * platform Deferred it returns.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("startNonUrgentBackgroundAsync","com.intellij.openapi.rd.util"))
fun <T> Lifetime.startNonUrgentBackgroundAsync(start : CoroutineStart = CoroutineStart.DEFAULT, action : suspend CoroutineScope.() -> T) : Deferred<T> = com.intellij.openapi.rd.util.startNonUrgentBackgroundAsync(this, start, action)


/**
 * The child forms take the CoroutineScope as receiver and a separate lifetime. Both are passed to
 * the platform function, scope first and lifetime second, so the started task relates to both.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("launchChildOnUi","com.intellij.openapi.rd.util"))
fun CoroutineScope.launchChildOnUi(lifetime: Lifetime = Lifetime.Eternal, start : CoroutineStart = CoroutineStart.DEFAULT, action : suspend CoroutineScope.() -> Unit) : Job = com.intellij.openapi.rd.util.launchChildOnUi(this, lifetime, start, action)

/**
 * When no lifetime is given, Lifetime.Eternal is passed through unchanged. The default is not
 * replaced or checked here.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("launchChildIOBackground","com.intellij.openapi.rd.util"))
fun CoroutineScope.launchChildIOBackground(lifetime: Lifetime = Lifetime.Eternal, start : CoroutineStart = CoroutineStart.DEFAULT, action : suspend CoroutineScope.() -> Unit) : Job = com.intellij.openapi.rd.util.launchChildIOBackground(this, lifetime, start, action)

/**
 * Because every parameter has a default except action, a trailing lambda alone is a valid call,
 * such as scope.launchChildLongBackground { }.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("launchChildLongBackground","com.intellij.openapi.rd.util"))
fun CoroutineScope.launchChildLongBackground(lifetime: Lifetime = Lifetime.Eternal, start : CoroutineStart = CoroutineStart.DEFAULT, action : suspend CoroutineScope.() -> Unit) : Job = com.intellij.openapi.rd.util.launchChildLongBackground(this, lifetime, start, action)

/**
 * Returns the platform Job without changing it, so cancelling it affects only what the platform
 * function tied to that Job.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("launchChildNonUrgentBackground","com.intellij.openapi.rd.util"))
fun CoroutineScope.launchChildNonUrgentBackground(lifetime: Lifetime = Lifetime.Eternal, start : CoroutineStart = CoroutineStart.DEFAULT, action : suspend CoroutineScope.() -> Unit) : Job = com.intellij.openapi.rd.util.launchChildNonUrgentBackground(this, lifetime, start, action)


/**
 * The result-returning child form for the UI. It returns Deferred<T> from the platform call as is.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("startChildOnUiAsync","com.intellij.openapi.rd.util"))
fun <T> CoroutineScope.startChildOnUiAsync(lifetime: Lifetime = Lifetime.Eternal, start : CoroutineStart = CoroutineStart.DEFAULT, action : suspend CoroutineScope.() -> T) : Deferred<T> = com.intellij.openapi.rd.util.startChildOnUiAsync(this, lifetime, start, action)

/**
 * Same argument order as the other child forms: this, then lifetime, start and action.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("startChildIOBackgroundAsync","com.intellij.openapi.rd.util"))
fun <T> CoroutineScope.startChildIOBackgroundAsync(lifetime: Lifetime = Lifetime.Eternal, start : CoroutineStart = CoroutineStart.DEFAULT, action : suspend CoroutineScope.() -> T) : Deferred<T> = com.intellij.openapi.rd.util.startChildIOBackgroundAsync(this, lifetime, start, action)

/**
 * The lifetime argument is placed before start, so positional callers must supply it first. A call
 * passing only a CoroutineStart positionally would not compile.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("startChildLongBackgroundAsync","com.intellij.openapi.rd.util"))
fun <T> CoroutineScope.startChildLongBackgroundAsync(lifetime: Lifetime = Lifetime.Eternal, start : CoroutineStart = CoroutineStart.DEFAULT, action : suspend CoroutineScope.() -> T) : Deferred<T> = com.intellij.openapi.rd.util.startChildLongBackgroundAsync(this, lifetime, start, action)

/**
 * The last child variant. It adds no handling around the platform Deferred it returns.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("startChildNonUrgentBackgroundAsync","com.intellij.openapi.rd.util"))
fun <T> CoroutineScope.startChildNonUrgentBackgroundAsync(lifetime: Lifetime = Lifetime.Eternal, start : CoroutineStart = CoroutineStart.DEFAULT, action : suspend CoroutineScope.() -> T) : Deferred<T> = com.intellij.openapi.rd.util.startChildNonUrgentBackgroundAsync(this, lifetime, start, action)



/**
 * The with*Context forms are suspend functions with no receiver and no start parameter. They
 * suspend the caller until the action finishes in the target context, and their return type T is
 * inferred from the platform call.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("LocalVariableName")
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("withUiContext","com.intellij.openapi.rd.util"))
suspend fun <T : Any?> withUiContext(lifetime: Lifetime = Lifetime.Eternal, action : suspend CoroutineScope.() -> T) = com.intellij.openapi.rd.util.withUiContext(lifetime, action)

/**
 * Forwards lifetime and action only. With the Eternal default, a caller passing just a lambda gets
 * whatever the platform function does for an unbounded lifetime.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("LocalVariableName")
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("withIOBackgroundContext","com.intellij.openapi.rd.util"))
suspend fun <T : Any?> withIOBackgroundContext(lifetime: Lifetime = Lifetime.Eternal, action : suspend CoroutineScope.() -> T) = com.intellij.openapi.rd.util.withIOBackgroundContext(lifetime, action)

/**
 * It can be called only from another suspend function or coroutine, because it is itself declared
 * suspend.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("LocalVariableName")
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("withLongBackgroundContext","com.intellij.openapi.rd.util"))
suspend fun <T : Any?> withLongBackgroundContext(lifetime: Lifetime = Lifetime.Eternal, action : suspend CoroutineScope.() -> T) = com.intellij.openapi.rd.util.withLongBackgroundContext(lifetime, action)

/**
 * It returns the action's value directly rather than a Deferred, so exceptions thrown by the
 * action reach the caller at the call site.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("LocalVariableName")
@SuppressWarnings("unused", "DeprecatedCallableAddReplaceWith")
@Deprecated("Use platform method instead", ReplaceWith("withNonUrgentBackgroundContext","com.intellij.openapi.rd.util"))
suspend fun <T : Any?> withNonUrgentBackgroundContext(lifetime: Lifetime = Lifetime.Eternal, action : suspend CoroutineScope.() -> T) = com.intellij.openapi.rd.util.withNonUrgentBackgroundContext(lifetime, action)


/**
 * Adapts a coroutine Deferred to a Promise by passing the receiver to the platform overload. It
 * carries no OptIn annotation because it takes no experimental start parameter.
 */
@Deprecated("Use platform method instead", ReplaceWith("toPromise","com.intellij.openapi.rd.util"))
fun <T> Deferred<T>.toPromise(): Promise<T> = com.intellij.openapi.rd.util.toPromise(this)

/**
 * This overload is chosen by receiver type, so a CompletableFuture and a Deferred can both call
 * toPromise() with the same spelling, each reaching its own platform overload.
 */
@Deprecated("Use platform method instead", ReplaceWith("toPromise","com.intellij.openapi.rd.util"))
fun <T> CompletableFuture<T>.toPromise(): Promise<T> = com.intellij.openapi.rd.util.toPromise(this)
