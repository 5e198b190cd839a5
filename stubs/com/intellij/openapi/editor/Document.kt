// Stand-in for the host IDE platform's Document: editable text with listeners and a modification stamp.
// DocumentImpl is the implementation.
package com.intellij.openapi.editor

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.event.DocumentListener

interface Document {
    val text: String
    val textLength: Int

    /** Grows with every change. */
    val modificationStamp: Long

    /** False while the document is read-only: edits are then refused. */
    val isWritable: Boolean
    fun setReadOnly(isReadOnly: Boolean)

    fun insertString(offset: Int, s: CharSequence)
    fun deleteString(startOffset: Int, endOffset: Int)
    fun replaceString(startOffset: Int, endOffset: Int, s: CharSequence)
    fun setText(text: CharSequence)

    fun addDocumentListener(listener: DocumentListener)

    /** The listener is removed when [parentDisposable] is disposed. */
    fun addDocumentListener(listener: DocumentListener, parentDisposable: Disposable)
    fun removeDocumentListener(listener: DocumentListener)
}
