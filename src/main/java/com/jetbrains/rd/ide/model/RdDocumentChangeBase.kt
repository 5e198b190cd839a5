package com.jetbrains.rd.ide.model

/** A change of one document's text. */
abstract class RdDocumentChangeBase : RdPatchStep {
    /**
     * Every document change names its document, so one patch can touch several documents.
     */
    abstract val documentId: RdDocumentId
}
