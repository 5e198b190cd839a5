package com.jetbrains.rd.ide.document

import com.intellij.openapi.editor.event.DocumentEvent
import com.jetbrains.rd.ide.model.RdDocumentChange
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdTextModificationKind

/**
 * The protocol change for a host document change that has just been made; with [sendDocumentText]
 * it also carries the document's whole new text.
 */
fun toRdDocumentChange(documentId: RdDocumentId, event: DocumentEvent, sendDocumentText: Boolean): RdDocumentChange {
    val document = event.document
    // The event has already been applied, so the old length is worked back: e.g. 100 now, 5
    // inserted over 2 removed gives 97.
    val oldDocumentLength = document.textLength - event.newLength + event.oldLength
    // The offset is sent as moveOffset too, since a plain edit is not a move.
    return RdDocumentChange(
        event.offset,
        event.oldFragment.toString(),
        event.newFragment.toString(),
        event.offset,
        RdTextModificationKind.Neutral,
        oldDocumentLength,
        documentId,
        if (sendDocumentText) document.text else null
    )
}
