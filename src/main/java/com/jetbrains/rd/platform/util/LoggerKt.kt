/*
 * Extension helpers for the IntelliJ Logger: lazy, level-checked debug and trace output, start/end
 * messages tied to a Lifetime through bracket, and wrappers that log failures. Log levels are
 * checked before a message is built or a bracket is registered. Cancellation exceptions are
 * rethrown rather than logged.
 */
package com.jetbrains.rd.platform.util

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.progress.ProcessCanceledException
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CancellationException

/**
 * The reified type parameter lets callers write getLogger<Foo>() to get a logger keyed by Foo's
 * class.
 */
inline fun <reified T> getLogger(): Logger = Logger.getInstance(T::class.java)

@Deprecated("Use platform API", ReplaceWith("debug", "com.intellij.openapi.diagnostic.debug"))
fun Logger.debug(printer: () -> String) {
    try {
        // printer runs only when debug is enabled, so costly message text is not built otherwise.
        if (isDebugEnabled) {
            debug(printer(), null)
        }
    } catch (ex: ProcessCanceledException) {
        throw ex
    }
}

@Deprecated("Use platform API", ReplaceWith("trace", "com.intellij.openapi.diagnostic.trace"))
fun Logger.trace(printer: () -> String) {
    try {
        if (isTraceEnabled) {
            trace(printer())
        }
    } catch (ex: ProcessCanceledException) {
        throw ex
    }
}

@Deprecated("Use platform API", ReplaceWith("runAndLogException(runnable)", "com.intellij.openapi.diagnostic.runAndLogException"))
fun <T> Logger.catchAndLog(runnable: () -> T): T? = runCatching(runnable).getOrLogException(this)

/**
 * No level check here, so both messages are always registered: start when the bracket opens, end
 * when the lifetime terminates.
 */
fun Logger.infoBracket(lifetime: Lifetime, start: String, end: String) = lifetime.bracket({ info(start) }, { info(end) })

fun Logger.debugBracket(lifetime: Lifetime, start: String, end: String) {
    try {
        // The level is read once at call time, so if debug is off, enabling it later never logs
        // this bracket.
        if (isDebugEnabled)
            lifetime.bracket({ debug(start) }, { debug(end) })
    } catch (ex: ProcessCanceledException) {
        throw ex
    }
}

@Deprecated("Use overload with lazy parameters")
fun Logger.traceBracket(lifetime: Lifetime, start: String, end: String) {
    try {
        if (isTraceEnabled)
            lifetime.bracket({ trace(start) }, { trace(end) })
    } catch (ex: ProcessCanceledException) {
        throw ex
    }
}

fun Logger.traceBracket(lifetime: Lifetime, lazyStart: () -> String, lazyEnd: () -> String) {
    try {
        if (isTraceEnabled)
            // Each lambda runs only when its message is written, so the end text reflects state at
            // termination.
            lifetime.bracket({ trace(lazyStart()) }, { trace(lazyEnd()) })
    } catch (ex: ProcessCanceledException) {
        throw ex
    }
}

/**
 * Returns null after warning for any other failure, so a null result cannot tell a failure from an
 * action that returned null.
 */
fun <T> Logger.catchWarn(message: String? = null, action: () -> T): T? =
        try {
            action()
        }
        catch (ex: ProcessCanceledException) {
            throw ex
        }
        catch (ex: CancellationException) {
            throw ex
        }
        catch (ex: Throwable) {
            warn(message, ex)
            null
        }
