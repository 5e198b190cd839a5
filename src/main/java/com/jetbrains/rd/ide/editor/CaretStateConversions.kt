package com.jetbrains.rd.ide.editor

import com.intellij.openapi.editor.CaretModel
import com.jetbrains.rd.ide.model.RdCaretState

/** The protocol state of the primary caret: its offset and selection. */
fun createModelCaretState(caretModel: CaretModel): RdCaretState {
    // Only the primary caret is sent; any other carets are left out.
    val caret = caretModel.primaryCaret
    return RdCaretState(caret.offset, caret.selectionStart, caret.selectionEnd)
}
