package com.jetbrains.rd.ide.document

import com.jetbrains.rd.ide.model.RdDocumentChange
import com.jetbrains.rd.ide.model.RdDocumentChangeBase
import com.jetbrains.rd.ide.model.RdResetDocumentChange

/**
 * Applies a change from the other side to the host document: a reset replaces the whole text,
 * any other change replaces its old text at its offset.
 */
internal class ProtocolDocumentSynchronizerReceiveDocumentChangeClosure(
    private val synchronizer: ProtocolDocumentSynchronizer,
    private val change: RdDocumentChangeBase
) : () -> Unit {
    override fun invoke() {
        val document = synchronizer.document
        when (change) {
            is RdResetDocumentChange -> document.setText(change.text)
            is RdDocumentChange -> {
                val start = change.offset
                // The replaced range is as long as the old text: e.g. offset 10 and old text "abc"
                // give 10 to 13.
                val end = start + change.oldText.length
                when {
                    // A pure insertion or deletion gets its own call instead of a replacement with
                    // or by empty text.
                    change.oldText.isEmpty() -> document.insertString(start, change.newText)
                    change.newText.isEmpty() -> document.deleteString(start, end)
                    else -> document.replaceString(start, end, change.newText)
                }
            }
            else -> throw IllegalArgumentException(change.toString())
        }
    }
}
