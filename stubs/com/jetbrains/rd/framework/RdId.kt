// Small working replacement of the rd library's entity id: a plain 64-bit value, no identity service.
package com.jetbrains.rd.framework

import java.util.concurrent.atomic.AtomicLong

/** Identifies a protocol entity; [Null] marks one that has not been given an id. */
data class RdId(val hash: Long) {
    fun write(buffer: AbstractBuffer) = buffer.writeLong(hash)

    override fun toString(): String = hash.toString()

    companion object {
        val Null = RdId(0L)
        private val counter = AtomicLong()

        fun read(buffer: AbstractBuffer): RdId = RdId(buffer.readLong())

        /** A fresh id, different from every other id made by this process. */
        fun next(): RdId = RdId(counter.incrementAndGet())
    }
}
