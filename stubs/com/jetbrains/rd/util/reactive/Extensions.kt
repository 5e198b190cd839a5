// Small working replacement of the rd library's reactive helper functions.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** Fires a signal that carries no data. */
fun ISignal<Unit>.fire() = fire(Unit)

/** Advises only the non-null values. */
fun <T : Any> ISource<T?>.adviseNotNull(lifetime: Lifetime, handler: (T) -> Unit) =
    advise(lifetime) { if (it != null) handler(it) }

/** Views only the non-null values; a value's lifetime ends when any other value (null too) replaces it. */
fun <T : Any> IViewable<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) =
    view(lifetime) { lt, value -> if (value != null) handler(lt, value) }

/** The value, or [default] while there is none. */
fun <T : Any> IOptPropertyView<T>.valueOrDefault(default: T): T = valueOrNull ?: default

/** Copies every value of this source into [target] while [lifetime] is alive. */
fun <T> ISource<T>.flowInto(lifetime: Lifetime, target: IMutablePropertyBase<in T>) =
    advise(lifetime) { target.set(it) }

/** Copies every value of this source, converted, into [target] while [lifetime] is alive. */
fun <T, R> ISource<T>.flowInto(lifetime: Lifetime, target: IMutablePropertyBase<in R>, converter: (T) -> R) =
    advise(lifetime) { target.set(converter(it)) }
