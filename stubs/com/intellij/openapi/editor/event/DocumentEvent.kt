// Stand-in for the host IDE platform's DocumentEvent: one replacement of [offset, offset + oldLength) by newFragment.
package com.intellij.openapi.editor.event

import com.intellij.openapi.editor.Document
import java.util.EventObject

open class DocumentEvent(
    val document: Document,
    val offset: Int,
    val oldFragment: CharSequence,
    val newFragment: CharSequence
) : EventObject(document) {
    val oldLength: Int get() = oldFragment.length
    val newLength: Int get() = newFragment.length

    override fun toString(): String = "DocumentEvent(offset=$offset, old='$oldFragment', new='$newFragment')"
}
