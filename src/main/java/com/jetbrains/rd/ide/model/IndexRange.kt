package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/** The item indices [start]..[end], both included. */
data class IndexRange(val start: Int, val end: Int) {
    companion object : IMarshaller<IndexRange> {
        override val _type: KClass<IndexRange> = IndexRange::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IndexRange {
            val start = buffer.readInt()
            val end = buffer.readInt()
            return IndexRange(start, end)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IndexRange) {
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
        }
    }
}
