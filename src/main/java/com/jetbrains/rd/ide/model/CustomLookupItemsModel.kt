package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import kotlin.reflect.KClass

/**
 * The lookup's items known so far: [lookupItems] are the items from index [startIndex] on, out of
 * [lookupItemCount] items in all; the others are fetched through CustomLookupModel.queryItems.
 */
data class CustomLookupItemsModel(
    val lookupItems: List<CompletionItem>,
    val lookupItemCount: Int,
    val startIndex: Int
) {
    companion object : IMarshaller<CustomLookupItemsModel> {
        override val _type: KClass<CustomLookupItemsModel> = CustomLookupItemsModel::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CustomLookupItemsModel {
            val lookupItems = __CompletionItemListSerializer.read(ctx, buffer)
            val lookupItemCount = buffer.readInt()
            val startIndex = buffer.readInt()
            return CustomLookupItemsModel(lookupItems, lookupItemCount, startIndex)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CustomLookupItemsModel) {
            __CompletionItemListSerializer.write(ctx, buffer, value.lookupItems)
            buffer.writeInt(value.lookupItemCount)
            buffer.writeInt(value.startIndex)
        }

        private val __CompletionItemListSerializer = CompletionItem.list()
    }
}
