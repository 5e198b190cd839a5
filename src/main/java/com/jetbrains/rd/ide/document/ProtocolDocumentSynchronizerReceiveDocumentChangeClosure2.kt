package com.jetbrains.rd.ide.document

import com.intellij.util.DocumentUtil

/**
 * Runs the change application as an undo-transparent write: a change from the other side is not a
 * user's edit to undo.
 */
internal class ProtocolDocumentSynchronizerReceiveDocumentChangeClosure2(
    private val synchronizer: ProtocolDocumentSynchronizer,
    private val applyChange: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Runs as a write that is kept apart from the user's own edits to undo.
        DocumentUtil.writeInRunUndoTransparentAction(Runnable { applyChange() })
    }
}
