// Stand-in for the host IDE platform's DocumentImpl: the text kept in a StringBuilder; every change is announced
// to the listeners (prioritized ones first, by priority) before and after it is made.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.ex.PrioritizedDocumentListener
import com.intellij.openapi.util.Disposer
import java.util.concurrent.CopyOnWriteArrayList

class DocumentImpl(text: CharSequence = "") : Document {
    private val chars = StringBuilder(text)
    private val listeners = CopyOnWriteArrayList<DocumentListener>()

    override var modificationStamp: Long = 0L
        private set

    override var isWritable: Boolean = true
        private set

    override fun setReadOnly(isReadOnly: Boolean) {
        isWritable = !isReadOnly
    }

    override val text: String get() = chars.toString()
    override val textLength: Int get() = chars.length

    override fun insertString(offset: Int, s: CharSequence) = change(offset, offset, s)
    override fun deleteString(startOffset: Int, endOffset: Int) = change(startOffset, endOffset, "")
    override fun replaceString(startOffset: Int, endOffset: Int, s: CharSequence) = change(startOffset, endOffset, s)
    override fun setText(text: CharSequence) = change(0, chars.length, text)

    private fun change(start: Int, end: Int, s: CharSequence) {
        // Only the read-only flag is checked here; the platform's DocumentImpl also requires a
        // write action, which this stub never asks for.
        check(isWritable) { "Cannot modify a read-only document" }
        require(start in 0..end && end <= chars.length) { "Invalid range [$start, $end) for length ${chars.length}" }
        val event = DocumentEvent(this, start, chars.substring(start, end), s.toString())
        val ordered = sortedListeners()
        ordered.forEach { it.beforeDocumentChange(event) }
        chars.replace(start, end, s.toString())
        // The stamp is a per-document counter that goes up by one for each change, unlike the
        // platform's, which takes its stamps from a global time counter.
        modificationStamp++
        ordered.forEach { it.documentChanged(event) }
    }

    private fun sortedListeners(): List<DocumentListener> =
        listeners.sortedBy { (it as? PrioritizedDocumentListener)?.getPriority() ?: Int.MAX_VALUE }

    override fun addDocumentListener(listener: DocumentListener) {
        listeners.add(listener)
    }

    override fun addDocumentListener(listener: DocumentListener, parentDisposable: Disposable) {
        addDocumentListener(listener)
        Disposer.register(parentDisposable) { removeDocumentListener(listener) }
    }

    override fun removeDocumentListener(listener: DocumentListener) {
        listeners.remove(listener)
    }

    override fun toString(): String = "DocumentImpl[$chars]"
}
