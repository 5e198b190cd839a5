package com.jetbrains.rd.ide.model

/** The caret [state] of the editor [editorId] when a patch began. */
data class RdCaretStateSnapshot(val state: RdCaretState, val editorId: TextControlId)
