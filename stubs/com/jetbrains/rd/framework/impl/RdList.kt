// Small working replacement of the rd library's protocol list: an in-process viewable list that can
// also be written to and read from a buffer with its id.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.Polymorphic
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdReactiveBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

class RdList<V> private constructor(val valueSerializer: ISerializer<V>, private val list: ViewableList<V>) :
    RdReactiveBase(), IMutableViewableList<V> by list {
    constructor(valueSerializer: ISerializer<V> = Polymorphic()) : this(valueSerializer, ViewableList())

    override fun print(printer: PrettyPrinter) {
        printer.print("RdList (`$rdid`) ")
        list.toList().print(printer)
    }

    override fun deepClone(): RdList<V> = RdList(valueSerializer).also { copy ->
        list.forEach { copy.add(it.deepClonePolymorphic()) }
        copy.async = async
    }

    override fun equals(other: Any?): Boolean = this === other
    override fun hashCode(): Int = System.identityHashCode(this)

    companion object {
        /** Reads what [write] wrote: the id, the size, then each item. */
        fun <V> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<V>): RdList<V> {
            val result = RdList(valueSerializer).withId(RdId.read(buffer))
            repeat(buffer.readInt()) { result.add(valueSerializer.read(ctx, buffer)) }
            return result
        }

        fun <V> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdList<V>) {
            value.rdid.write(buffer)
            val items = value.list.toList()
            buffer.writeInt(items.size)
            items.forEach { value.valueSerializer.write(ctx, buffer, it) }
        }
    }
}
