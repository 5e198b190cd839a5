package com.jetbrains.rd.ide.model

/**
 * Replaces [oldText] at [offset] with [newText] in a document [oldDocumentLength] long.
 * [moveOffset] equals [offset] except for a move, which inserts at [offset] the text taken from [moveOffset].
 * [documentText], when sent, is the whole text after the change, so the receiver can check its copy.
 */
data class RdDocumentChange(
    val offset: Int,
    val oldText: String,
    val newText: String,
    val moveOffset: Int,
    val modificationKind: RdTextModificationKind,
    val oldDocumentLength: Int,
    override val documentId: RdDocumentId,
    val documentText: String? = null
) : RdDocumentChangeBase()
