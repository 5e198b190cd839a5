package com.jetbrains.rd.ide.model

/** A change of one editor's state (carets, selection, scrolling...). */
abstract class RdEditorChange : RdPatchStep {
    /**
     * The editor's id also names its document through TextControlId.documentId.
     */
    abstract val editorId: TextControlId
}
