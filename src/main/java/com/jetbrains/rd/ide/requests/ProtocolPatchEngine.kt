package com.jetbrains.rd.ide.requests

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.RdPatch

/**
 * The patch engine the client creates: every patch it completes goes to [patchSink] (e.g. the fire of
 * the protocol signal the other side listens to).
 */
class ProtocolPatchEngine(private val patchSink: (RdPatch) -> Unit) : RdPatchEngine() {
    /**
     * Hands each completed patch to patchSink synchronously, on whatever thread completed it, with
     * nothing in between.
     */
    override fun sendPatch(patch: RdPatch) {
        patchSink(patch)
    }

    /** Gathers the changes [block] makes in [editor] into one patch, which it returns. */
    override suspend fun executeBulkUpdate(editor: Editor, block: suspend () -> Unit): RdPatch? = executeBulkUpdate(block)
}
