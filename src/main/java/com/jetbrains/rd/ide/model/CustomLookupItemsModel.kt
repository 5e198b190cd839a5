package com.jetbrains.rd.ide.model

/**
 * The lookup's items known so far: [lookupItems] are the items from index [startIndex] on, out of
 * [lookupItemCount] items in all; the others are fetched through CustomLookupModel.queryItems.
 */
data class CustomLookupItemsModel(
    val lookupItems: List<CompletionItem>,
    val lookupItemCount: Int,
    val startIndex: Int
)
