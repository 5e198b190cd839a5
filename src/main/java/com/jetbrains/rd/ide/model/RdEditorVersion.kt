package com.jetbrains.rd.ide.model

/** An editor's version on the protocol: it grows by one with each change of the editor's state. */
data class RdEditorVersion(val value: Int)
