package com.jetbrains.rd.ui.bindable.views.customControls

import com.jetbrains.ide.model.uiautomation.BeCompletionItem
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/** The text field of a text box model: its text follows the model both ways, and it offers the model's suggestions. */
class TextBoxControlJb : JTextField() {
    /** The suggestions last given by the model. */
    internal var mySuggestions: List<BeCompletionItem> = emptyList()

    /** Set while a change is passed between model and control, so that it is not passed back. */
    internal var localCookie: Boolean = false

    /**
     * The popup is not focusable, so showing it does not take focus from the field. Taking focus
     * would fire focusLost, which hides the popup again.
     */
    private val suggestionsPopup = JPopupMenu().apply { isFocusable = false }

    fun init(model: BeTextBox, lifetime: Lifetime) {
        model.text.advise(lifetime, TextBoxControlJbInitClosure5(this))

        val documentListener = object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent) = textChanged()
            override fun removeUpdate(e: DocumentEvent) = textChanged()
            override fun changedUpdate(e: DocumentEvent) = textChanged()

            // While the cookie is set, the change comes from the model, so it must not be sent
            // back to the model.
            private fun textChanged() {
                if (localCookie) return
                localCookie = true
                // The finally block clears the cookie even if setting the model throws. Otherwise
                // every later edit would be dropped.
                try {
                    model.text.set(text)
                } finally {
                    localCookie = false
                }
            }
        }
        document.addDocumentListener(documentListener)
        // The listener goes when the lifetime ends, so the field stops writing to a model it no
        // longer shows.
        lifetime.onTermination { document.removeDocumentListener(documentListener) }

        model.suggestions.advise(lifetime, TextBoxControlJbInitClosure4(this))

        val focusListener = object : FocusAdapter() {
            override fun focusGained(e: FocusEvent) = TextBoxControlJbInitClosure7(model, this@TextBoxControlJb)
            override fun focusLost(e: FocusEvent) {
                suggestionsPopup.isVisible = false
            }
        }
        addFocusListener(focusListener)
        // Ending the lifetime also hides a popup that is still open, so it does not outlive the
        // binding.
        lifetime.onTermination {
            removeFocusListener(focusListener)
            suggestionsPopup.isVisible = false
        }
    }

    /** Shows the suggestions under the field (none: hides them); choosing one puts its text into the field. */
    internal fun processSuggestions(suggestions: List<BeCompletionItem>) {
        // Any earlier popup is hidden and emptied first, so each call shows only the latest
        // suggestions.
        suggestionsPopup.isVisible = false
        suggestionsPopup.removeAll()
        // A suggestion equal to the current text is not offered. With nothing left, or with the
        // field not on screen, no popup is shown.
        val offered = suggestions.filter { it.text != text }
        if (offered.isEmpty() || !isShowing) return
        for (item in offered) {
            suggestionsPopup.add(JMenuItem(item.text).apply { addActionListener { this@TextBoxControlJb.text = item.text } })
        }
        // The popup opens just below the field: x is 0 and y is the field's height.
        suggestionsPopup.show(this, 0, height)
    }
}
