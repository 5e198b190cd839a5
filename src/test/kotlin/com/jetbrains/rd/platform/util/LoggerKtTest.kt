/*
 * Tests logging helpers on the IDE Logger: lazily built messages, start and end brackets tied to a
 * lifetime, and helpers that catch and log failures. RecordingLogger stores each call as "level
 * message" and drops debug and trace lines while those levels are off. Both levels start off, so
 * assertions on lines show what was logged and when.
 */
@file:Suppress("DEPRECATION")

package com.jetbrains.rd.platform.util

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.concurrent.CancellationException

class LoggerKtTest {
    /**
     * trace and debug honour the enabled flags as a real logger would, while info, warn and error
     * always record.
     */
    private class RecordingLogger : Logger("test") {
        val lines = mutableListOf<String>()
        override fun trace(message: String) { if (isTraceEnabled) lines += "trace $message" }
        override fun debug(message: String) { if (isDebugEnabled) lines += "debug $message" }
        override fun debug(message: String, t: Throwable?) { if (isDebugEnabled) lines += "debug $message" }
        override fun info(message: String) { lines += "info $message" }
        override fun warn(message: String?, t: Throwable?) { lines += "warn $message ${t?.message}" }
        override fun error(t: Throwable) { lines += "error ${t.message}" }
    }

    private val log = RecordingLogger().apply { isDebugEnabled = false; isTraceEnabled = false }

    @Test
    fun `lazy messages are built only when their level is on`() {
        // Counts how many times a message lambda runs; while the levels are off it must stay 0.
        var built = 0
        log.debug { built++; "d" }
        log.trace { built++; "t" }
        assertEquals(0, built)
        log.isDebugEnabled = true
        log.isTraceEnabled = true
        log.debug { built++; "d" }
        log.trace { built++; "t" }
        assertEquals(2, built)
        assertEquals(listOf("debug d", "trace t"), log.lines)
    }

    @Test
    fun `brackets log start now and end when the lifetime ends, only at enabled levels`() {
        val ld = LifetimeDefinition()
        var built = 0
        // Only info and the trace bracket added after enabling trace log their start. On
        // termination the ends come in reverse order of adding, e4 before e1.
        log.infoBracket(ld, "s1", "e1")
        log.debugBracket(ld, "s2", "e2")
        log.traceBracket(ld, { built++; "s3" }, { built++; "e3" })
        log.isTraceEnabled = true
        log.traceBracket(ld, { "s4" }, { "e4" })
        assertEquals(listOf("info s1", "trace s4"), log.lines)
        ld.terminate()
        assertEquals(listOf("info s1", "trace s4", "trace e4", "info e1"), log.lines)
        // The s3 bracket ran neither of its lambdas, not even at termination after trace had been
        // turned on, so the level is decided when the bracket is added.
        assertEquals(0, built)
        // A bracket on a lifetime that has already ended logs neither its start nor its end.
        log.infoBracket(ld, "s5", "e5")
        assertEquals(4, log.lines.size)
    }

    @Test
    fun `catchWarn and catchAndLog log failures and give null, cancellation passes through`() {
        // catchWarn returns the block's value. On a failure it warns with its message and the
        // cause's message and returns null, and catchAndLog logs the failure as an error.
        assertEquals(1, log.catchWarn("m") { 1 })
        assertNull(log.catchWarn("m") { throw IllegalStateException("boom") })
        assertNull(log.catchAndLog { throw IllegalArgumentException("bad") })
        assertEquals(listOf("warn m boom", "error bad"), log.lines)
        // Both kinds of cancellation are rethrown and not logged, so the line count stays 2.
        assertThrows<CancellationException> { log.catchWarn { throw CancellationException() } }
        assertThrows<ProcessCanceledException> { log.catchWarn { throw ProcessCanceledException() } }
        assertEquals(2, log.lines.size)
    }
}
