// Small working replacement of the rd library's protocol properties and signal: in-process reactive
// values that can also be written to and read from a buffer with their id.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdReactiveBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

abstract class RdPropertyBase : RdReactiveBase() {
    /** Whether a bindable value is kept as part of this property rather than as a separate entity. */
    var optimizeNested: Boolean = false
}

/** A property that always has a value. */
class RdProperty<T>(defaultValue: T, val valueSerializer: ISerializer<T>? = null) : RdPropertyBase(), IProperty<T> {
    private val property = Property(defaultValue)

    override var value: T
        get() = property.value
        set(newValue) {
            // Only the local value changes here; in the library, a bound property also sends the
            // new value to the other side and, unless async, checks that it is set on the
            // protocol's thread.
            property.value = newValue
        }

    override val change: ISource<T> get() = property.change
    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) = property.advise(lifetime, handler)
    override fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) = property.view(lifetime, handler)

    override fun print(printer: PrettyPrinter) {
        printer.print("RdProperty (`$rdid`) = ")
        value.print(printer)
    }

    override fun deepClone(): RdProperty<T> =
        RdProperty(value.deepClonePolymorphic(), valueSerializer).also { copyFlags(this, it) }

    companion object {
        /** Reads what [write] wrote: the id, then the value. */
        fun <T> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>): RdProperty<T> {
            val id = RdId.read(buffer)
            return RdProperty(valueSerializer.read(ctx, buffer), valueSerializer).withId(id)
        }

        fun <T> write(ctx: SerializationCtx, buffer: AbstractBuffer, prop: RdProperty<T>) {
            prop.rdid.write(buffer)
            prop.valueSerializer!!.write(ctx, buffer, prop.value)
        }
    }
}

/** A property that has no value until one is set. */
class RdOptionalProperty<T : Any>(val valueSerializer: ISerializer<T>? = null) : RdPropertyBase(), IOptProperty<T> {
    private val property = OptProperty<T>()

    override val valueOrNull: T? get() = property.valueOrNull
    override fun set(newValue: T) = property.set(newValue)
    override val change: ISource<T> get() = property.change
    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) = property.advise(lifetime, handler)
    override fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) = property.view(lifetime, handler)

    override fun print(printer: PrettyPrinter) {
        printer.print("RdOptionalProperty (`$rdid`) = ")
        val current = valueOrNull
        if (current == null) printer.print("<not initialized>") else current.print(printer)
    }

    override fun deepClone(): RdOptionalProperty<T> =
        RdOptionalProperty(valueSerializer).also { copy ->
            valueOrNull?.let { copy.set(it.deepClonePolymorphic()) }
            copyFlags(this, copy)
        }

    companion object {
        /** Reads what [write] wrote: the id, whether there is a value, then the value. */
        fun <T : Any> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>): RdOptionalProperty<T> {
            val id = RdId.read(buffer)
            val result = RdOptionalProperty(valueSerializer).withId(id)
            if (buffer.readBoolean()) result.set(valueSerializer.read(ctx, buffer))
            return result
        }

        fun <T : Any> write(ctx: SerializationCtx, buffer: AbstractBuffer, prop: RdOptionalProperty<T>) {
            prop.rdid.write(buffer)
            val current = prop.valueOrNull
            buffer.writeBoolean(current != null)
            if (current != null) prop.valueSerializer!!.write(ctx, buffer, current)
        }
    }
}

/** A signal: what is fired reaches every adviser in-process. Only its id is serialized. */
class RdSignal<T>(val valueSerializer: ISerializer<T>? = null) : RdReactiveBase(), IAsyncSignal<T> {
    private val signal = Signal<T>()

    /**
     * Firing here reaches only local advisers; in the library, a bound signal also sends the value
     * across the protocol to the other side.
     */
    override fun fire(value: T) = signal.fire(value)
    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) = signal.advise(lifetime, handler)

    override fun print(printer: PrettyPrinter) {
        printer.print("RdSignal (`$rdid`)")
    }

    override fun deepClone(): RdSignal<T> = RdSignal(valueSerializer).also { copyFlags(this, it) }

    companion object {
        fun <T> read(@Suppress("UNUSED_PARAMETER") ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>): RdSignal<T> =
            RdSignal(valueSerializer).withId(RdId.read(buffer))

        fun <T> write(@Suppress("UNUSED_PARAMETER") ctx: SerializationCtx, buffer: AbstractBuffer, signal: RdSignal<T>) =
            signal.rdid.write(buffer)
    }
}

internal fun copyFlags(from: RdReactiveBase, to: RdReactiveBase) {
    to.async = from.async
    if (from is RdPropertyBase && to is RdPropertyBase) to.optimizeNested = from.optimizeNested
}
