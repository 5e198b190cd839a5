/*
 * Checks that a terminal session model survives a write-then-read round trip and that a deep clone
 * is a separate copy. A session with every property set and a bare Host-origin one are each
 * written to a buffer, rewound and read back. The read must consume exactly the written bytes and
 * give back the same id, origin, properties and printed tree. The clone test changes the original
 * and the copy and checks that neither sees the other's change, signals included.
 */
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.UnsafeBuffer
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.string.printToString
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class RdTerminalSessionTest {
    private fun filled() = RdTerminalSession(RdTerminalSessionOrigin.Guest).apply {
        title.set(RdTerminalTitle("sh", false)); width.set(80); scroll.set(3)
        shared.set(true); closed.set(false); outputConnected.set(true)
        portForwardingSession.set(SessionPortForwarding(listOf(8080, 22)))
    }

    @Test
    fun writeThenReadGivesSameSession() {
        val ctx = SerializationCtx()
        for (s in listOf(filled(), RdTerminalSession(RdTerminalSessionOrigin.Host))) {
            val buf = UnsafeBuffer()
            RdTerminalSession.write(ctx, buf, s)
            // The end position is kept so the read below can be shown to consume exactly the
            // written bytes, no fewer and no more.
            val end = buf.position
            buf.position = 0
            val r = RdTerminalSession.read(ctx, buf)
            assertEquals(end, buf.position)
            assertEquals(s.rdid, r.rdid)
            assertEquals(s.origin, r.origin)
            assertEquals(s.title.value, r.title.value)
            assertEquals(s.width.valueOrNull, r.width.valueOrNull)
            assertEquals(s.portForwardingSession.value, r.portForwardingSession.value)
            // every child with its id and value, signals included
            assertEquals(s.printToString(), r.printToString())
        }
    }

    @Test
    fun deepCloneIsIndependent() {
        val s = filled()
        val c = s.deepClone()
        assertEquals(s.origin, c.origin)
        assertEquals(s.title.value, c.title.value)
        assertEquals(3, c.scroll.valueOrNull)
        assertEquals(s.portForwardingSession.value, c.portForwardingSession.value)
        // One change goes each way, the clone's width and the original's title, so independence is
        // checked in both directions.
        c.width.set(40); s.title.set(null)
        assertEquals(80, s.width.valueOrNull)
        assertEquals(RdTerminalTitle("sh", false), c.title.value)
        val got = mutableListOf<List<Byte>>()
        // The listener is on the original's signal, so firing the clone's signal must leave it
        // empty.
        s.output.advise(LifetimeDefinition()) { got += it }
        c.output.fire(listOf(9))
        assertTrue(got.isEmpty())
    }
}
