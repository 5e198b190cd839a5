package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase

/** A document shared over the protocol; [sandboxInfo] is set only for a sandbox document. */
class RdDocumentModel(
    val sandboxInfo: SandboxInfo?
) : RdBindableBase()
