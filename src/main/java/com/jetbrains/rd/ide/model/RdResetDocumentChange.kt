package com.jetbrains.rd.ide.model

/** Replaces the whole text of a document, which then has [version]. */
data class RdResetDocumentChange(
    val text: String,
    val version: RdDocumentVersion,
    override val documentId: RdDocumentId
) : RdDocumentChangeBase()
