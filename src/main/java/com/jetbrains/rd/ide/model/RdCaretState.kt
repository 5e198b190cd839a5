package com.jetbrains.rd.ide.model

/** The primary caret of an editor: its offset and the selection around it (start == end when nothing is selected). */
data class RdCaretState(val offset: Int, val selectionStart: Int, val selectionEnd: Int)
