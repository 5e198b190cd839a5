// Stand-in for the host IDE platform's PrioritizedDocumentListener: listeners with a lower priority hear changes first.
package com.intellij.openapi.editor.ex

import com.intellij.openapi.editor.event.DocumentListener

interface PrioritizedDocumentListener : DocumentListener {
    fun getPriority(): Int
}
