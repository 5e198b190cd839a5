// Stand-in for the host IDE platform's Logger: plain java.util.logging underneath; debug/trace switchable per logger.
package com.intellij.openapi.diagnostic

import com.intellij.openapi.progress.ProcessCanceledException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Level

open class Logger protected constructor(val category: String) {
    private val jul: java.util.logging.Logger = java.util.logging.Logger.getLogger(category)

    /** Settable so tests (or callers) can turn detailed output on. */
    open var isDebugEnabled: Boolean = jul.isLoggable(Level.FINE)
    open var isTraceEnabled: Boolean = jul.isLoggable(Level.FINER)

    private fun log(level: Level, message: String?, t: Throwable?) {
        // FINE/FINER are gated by our own switches, so print them at INFO when enabled.
        val shown = if (level.intValue() < Level.INFO.intValue()) Level.INFO else level
        jul.log(shown, if (level == shown) message else "[${level.name}] $message", t)
    }

    open fun trace(message: String) { if (isTraceEnabled) log(Level.FINER, message, null) }
    open fun debug(message: String) { if (isDebugEnabled) log(Level.FINE, message, null) }
    open fun debug(message: String, t: Throwable?) { if (isDebugEnabled) log(Level.FINE, message, t) }
    open fun info(message: String) = log(Level.INFO, message, null)
    open fun warn(message: String?) = log(Level.WARNING, message, null)
    open fun warn(message: String?, t: Throwable?) = log(Level.WARNING, message, t)
    open fun error(message: String?) = log(Level.SEVERE, message, null)
    open fun error(message: String?, t: Throwable?) = log(Level.SEVERE, message, t)
    open fun error(t: Throwable) = log(Level.SEVERE, t.message, t)

    /** Logs an error when [value] is false; returns [value]. */
    fun assertTrue(value: Boolean, message: Any? = null): Boolean {
        if (!value) error("Assertion failed" + (message?.let { ": $it" } ?: ""), Throwable())
        return value
    }

    companion object {
        private val loggers = ConcurrentHashMap<String, Logger>()

        @JvmStatic
        fun getInstance(category: String): Logger = loggers.computeIfAbsent(category) { Logger(it) }

        @JvmStatic
        fun getInstance(cl: Class<*>): Logger = getInstance("#" + cl.name)
    }
}

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

/** The value, or null after logging the failure; cancellation is rethrown. */
fun <T> Result<T>.getOrLogException(logger: Logger): T? = onFailure { e ->
    when (e) {
        is ProcessCanceledException, is CancellationException -> throw e
        else -> logger.error(e)
    }
}.getOrNull()
