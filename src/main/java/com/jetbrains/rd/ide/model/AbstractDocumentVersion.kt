package com.jetbrains.rd.ide.model

/** A document version as the range shifters and synchronizers see it; the protocol's own kind is [RdDocumentVersion]. */
abstract class AbstractDocumentVersion
