package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/** One completion item as the lookup shows it. */
data class CompletionItem(val shortText: String) {
    companion object : IMarshaller<CompletionItem> {
        override val _type: KClass<CompletionItem> = CompletionItem::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionItem = CompletionItem(buffer.readString())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionItem) {
            buffer.writeString(value.shortText)
        }
    }
}
