package com.jetbrains.rd.ide.document

import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentModel

/**
 * Keeps a host document and its protocol model in step.
 */
interface DocumentSynchronizer {
    val modelDocument: RdDocumentModel
    val documentId: RdDocumentId

    /** True while a change from the other side is being applied. */
    val isReceivingChange: Boolean
    val isSandbox: Boolean

    /**
     * The version the document has now; giving it back to resetVersion later drops the changes
     * logged after it.
     */
    fun getVersion(): AbstractDocumentVersion

    /** Rolls the version, and the changes logged after it, back to [v]. */
    fun resetVersion(v: AbstractDocumentVersion)
}
