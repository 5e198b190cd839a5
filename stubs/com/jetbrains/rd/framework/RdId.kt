// Small working replacement of the rd library's entity id: a plain 64-bit value, no identity service.
package com.jetbrains.rd.framework

import java.util.concurrent.atomic.AtomicLong

/** Identifies a protocol entity. */
data class RdId(val hash: Long) {
    fun write(buffer: AbstractBuffer) = buffer.writeLong(hash)

    override fun toString(): String = hash.toString()

    companion object {
        private val counter = AtomicLong()

        fun read(buffer: AbstractBuffer): RdId = RdId(buffer.readLong())

        /** A fresh id, different from every other id made by this process. */
        fun next(): RdId = RdId(counter.incrementAndGet())
    }
}
