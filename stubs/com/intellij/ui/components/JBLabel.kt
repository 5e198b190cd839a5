// Stand-in for the host IDE platform's JBLabel: a JLabel that, when copyable or auto-wrapping, shows its text in a
// read-only HTML editor pane so it can be selected, wraps, and reports link clicks to createHyperlinkListener().
package com.intellij.ui.components

import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.event.HyperlinkListener

open class JBLabel(text: String = "") : JLabel(text) {
    private var copyable = false
    private var allowAutoWrapping = false
    private var editorPane: JEditorPane? = null

    fun setCopyable(copyable: Boolean) {
        this.copyable = copyable
        updateEditorPane()
    }

    fun setAllowAutoWrapping(allow: Boolean) {
        allowAutoWrapping = allow
        updateEditorPane()
    }

    /** Listens to the links of a copyable label's HTML text. */
    protected open fun createHyperlinkListener(): HyperlinkListener = HyperlinkListener { }

    private fun updateEditorPane() {
        val needed = copyable || allowAutoWrapping
        if (needed && editorPane == null) {
            val pane = JEditorPane("text/html", super.getText() ?: "")
            pane.isEditable = false
            pane.isOpaque = false
            pane.border = null
            pane.font = font
            pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true)
            pane.addHyperlinkListener(createHyperlinkListener())
            editorPane = pane
            layout = BorderLayout()
            add(pane, BorderLayout.CENTER)
            super.setText("")
        }
        revalidate()
    }

    override fun setText(text: String?) {
        val pane = editorPane
        if (pane == null) super.setText(text) else {
            pane.text = text ?: ""
            pane.caretPosition = 0
        }
    }

    override fun getText(): String? = editorPane?.text ?: super.getText()

    override fun getPreferredSize(): Dimension = editorPane?.preferredSize ?: super.getPreferredSize()

    override fun getMinimumSize(): Dimension =
        if (allowAutoWrapping && editorPane != null) Dimension(0, 0) else super.getMinimumSize()
}
