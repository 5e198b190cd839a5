package com.jetbrains.rd.ide.model

/**
 * A batch of steps sent together. The id lists run parallel to their version lists: the versions each
 * document/editor must have before the patch applies (expected) and has after it (updated).
 */
data class RdPatch(
    val changes: List<RdPatchStep>,
    val features: List<RdPatchStep>?,
    val initialCaretStateHint: RdCaretStateSnapshot?,
    val disableCaretShiftOnWhitespace: Boolean,
    val expectedDocumentIds: List<RdDocumentId>,
    val updatedDocumentIds: List<RdDocumentId>,
    val expectedDocumentVersions: List<RdDocumentVersion>,
    val updatedDocumentVersions: List<RdDocumentVersion>,
    val expectedEditorIds: List<TextControlId>,
    val updatedEditorIds: List<TextControlId>,
    val expectedEditorVersions: List<RdEditorVersion>,
    val updatedEditorVersions: List<RdEditorVersion>,
    val expectedClipboardVersion: Int?,
    val updatedClipboardVersion: Int?
)
