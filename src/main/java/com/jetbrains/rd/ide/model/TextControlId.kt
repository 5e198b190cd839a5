package com.jetbrains.rd.ide.model

/** Identifies one text control (editor) showing the document [documentId]. */
data class TextControlId(val documentId: RdDocumentId, val controlId: String)
