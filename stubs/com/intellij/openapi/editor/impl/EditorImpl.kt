// Stand-in for the host IDE platform's EditorImpl: an Editor over a Document, with no painting.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolderBase

open class EditorImpl(document: Document) : UserDataHolderBase(), Editor, Disposable {
    override val caretModel: CaretModel = CaretModel { getUserData(DISABLE_CARET_SHIFT_ON_WHITESPACE_INSERTION) == true }

    init {
        document.addDocumentListener(caretModel, this)
    }

    override fun dispose() {}

    companion object {
        /** Set on an editor whose caret must stay in place when whitespace is inserted before it. */
        @JvmField
        val DISABLE_CARET_SHIFT_ON_WHITESPACE_INSERTION: Key<Boolean> = Key.create("DISABLE_CARET_SHIFT_ON_WHITESPACE_INSERTION")
    }
}
