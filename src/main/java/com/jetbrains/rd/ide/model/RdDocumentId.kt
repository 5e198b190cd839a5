package com.jetbrains.rd.ide.model

/** Identifies a document shared over the protocol. */
data class RdDocumentId(val id: Int) {
    /** The suffix that sets apart the log category of everything done for this document. */
    fun createLogCategory(): String = "#$id"
}
