package com.jetbrains.rd.ide.model

/** A document's version on the protocol: it grows by one with each change of the document. */
data class RdDocumentVersion(val value: Int) : AbstractDocumentVersion()
