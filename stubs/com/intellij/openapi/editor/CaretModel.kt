// Stand-in for the host IDE platform's caret model: carets with offsets and selections that follow document edits.
package com.intellij.openapi.editor

import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener

class Caret internal constructor() {
    var offset: Int = 0
        private set
    var selectionStart: Int = 0
        private set
    var selectionEnd: Int = 0
        private set

    internal fun shift(event: DocumentEvent, stayOnInsert: Boolean) {
        fun move(o: Int): Int = when {
            o < event.offset || (o == event.offset && (event.oldLength > 0 || stayOnInsert)) -> o
            o >= event.offset + event.oldLength -> o + event.newLength - event.oldLength
            else -> event.offset + event.newLength
        }
        offset = move(offset)
        selectionStart = move(selectionStart)
        selectionEnd = move(selectionEnd)
    }
}

/** [keepCaretOnWhitespaceInsertion] tells whether a caret stays before whitespace inserted right at it. */
class CaretModel(private val keepCaretOnWhitespaceInsertion: () -> Boolean = { false }) : DocumentListener {
    // Always one caret here, while the platform's model can add and remove carets.
    private val carets = listOf(Caret())

    val primaryCaret: Caret get() = carets.first()

    override fun documentChanged(event: DocumentEvent) {
        val stay = event.newFragment.isBlank() && keepCaretOnWhitespaceInsertion()
        carets.forEach { it.shift(event, stay) }
    }
}
