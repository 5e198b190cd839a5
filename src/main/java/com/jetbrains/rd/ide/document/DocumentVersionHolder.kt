package com.jetbrains.rd.ide.document

import com.jetbrains.rd.ide.model.RdDocumentVersion

/**
 * The protocol version of a document: it moves on by one whenever the document's modification stamp
 * differs from the one seen last.
 */
class DocumentVersionHolder(initialVersion: RdDocumentVersion = RdDocumentVersion(0)) {
    var version: RdDocumentVersion = initialVersion
        private set

    /** The version before the last move. */
    var previousVersion: RdDocumentVersion = initialVersion
        private set

    /**
     * Null until the first increment or reset, so the first incrementVersion always moves.
     */
    private var modificationStamp: Long? = null

    /** Moves to the next version unless the document is unchanged since; returns whether it moved. */
    fun incrementVersion(modificationStamp: Long): Boolean {
        // Several events at the same stamp count as one version.
        if (this.modificationStamp == modificationStamp) return false
        this.modificationStamp = modificationStamp
        previousVersion = version
        version = RdDocumentVersion(version.value + 1)
        return true
    }

    /** Makes [v] the version of the document as it is at [modificationStamp]. */
    fun resetVersion(v: RdDocumentVersion, modificationStamp: Long) {
        // previousVersion is set to v as well, so after a reset no earlier version is remembered.
        previousVersion = v
        version = v
        this.modificationStamp = modificationStamp
    }
}
