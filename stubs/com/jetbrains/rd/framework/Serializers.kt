// Small working replacement of the rd library's serializers: marshallers for the basic types,
// list/nullable combinators and enums.
package com.jetbrains.rd.framework

import kotlin.reflect.KClass

/** Writes values of [T] to a buffer and reads them back in the same form. */
interface ISerializer<T> {
    fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T
    fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T)
}

/** A serializer bound to one concrete type. */
interface IMarshaller<T : Any> : ISerializer<T> {
    val _type: KClass<T>
}

/** What a read or write may need besides the buffer; nothing in this replacement. */
class SerializationCtx

/** Builds a marshaller from a reader and a writer. */
fun <T : Any> marshaller(type: KClass<T>, reader: (SerializationCtx, AbstractBuffer) -> T, writer: (SerializationCtx, AbstractBuffer, T) -> Unit): IMarshaller<T> =
    object : IMarshaller<T> {
        override val _type: KClass<T> = type
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T = reader(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) = writer(ctx, buffer, value)
    }

object FrameworkMarshallers {
    val Byte: IMarshaller<Byte> = marshaller(kotlin.Byte::class, { _, b -> b.readByte() }, { _, b, v -> b.writeByte(v) })
    val Int: IMarshaller<Int> = marshaller(kotlin.Int::class, { _, b -> b.readInt() }, { _, b, v -> b.writeInt(v) })
    val Bool: IMarshaller<Boolean> = marshaller(kotlin.Boolean::class, { _, b -> b.readBoolean() }, { _, b, v -> b.writeBoolean(v) })
}

/** A serializer of lists of [T]: the size, then each item. */
fun <T> ISerializer<T>.list(): ISerializer<List<T>> {
    val item = this
    return object : ISerializer<List<T>> {
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<T> {
            val size = buffer.readInt()
            return List(size) { item.read(ctx, buffer) }
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<T>) {
            buffer.writeInt(value.size)
            value.forEach { item.write(ctx, buffer, it) }
        }
    }
}

/** A serializer that also carries null: a flag, then the value if there is one. */
fun <T : Any> ISerializer<T>.nullable(): ISerializer<T?> {
    val inner = this
    return object : ISerializer<T?> {
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T? =
            if (buffer.readBoolean()) inner.read(ctx, buffer) else null

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T?) {
            buffer.writeBoolean(value != null)
            if (value != null) inner.write(ctx, buffer, value)
        }
    }
}

inline fun <reified T : Enum<T>> AbstractBuffer.readEnum(): T {
    val ordinal = readInt()
    val values = enumValues<T>()
    require(ordinal in values.indices) { "No ${T::class.simpleName} with ordinal $ordinal" }
    return values[ordinal]
}

fun <T : Enum<T>> AbstractBuffer.writeEnum(value: T) = writeInt(value.ordinal)
