package com.jetbrains.rd.ide.document

import com.jetbrains.rd.ide.model.RdDocumentChangeBase

/**
 * The write action of a received change: applies it (lifting a read-only document's protection when the
 * synchronizer forces writes) and logs it under the version the document reached.
 */
internal class ProtocolDocumentSynchronizerReceiveDocumentChangeClosure3(
    private val synchronizer: ProtocolDocumentSynchronizer,
    private val applyChangeWrapper: () -> Unit,
    private val change: RdDocumentChangeBase
) : Runnable {
    override fun run() {
        val document = synchronizer.document
        val versionBefore = synchronizer.versionHolder.version
        // Only protection it will restore is lifted; an already writable document is left as it
        // is.
        val unlock = synchronizer.forceWrite && !document.isWritable
        if (unlock) document.setReadOnly(false)
        try {
            applyChangeWrapper()
        } finally {
            // Restored even when applying throws, so the document never stays writable.
            if (unlock) document.setReadOnly(true)
        }
        val version = synchronizer.versionHolder.version
        // The change is logged only if the version moved while it was applied.
        if (version != versionBefore)
            synchronizer.documentLog.put(version, change)
    }
}
