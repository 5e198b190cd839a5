/*
 * Callback that stores a new completion list on a still-displayable control and processes it at
 * once.
 */
package com.jetbrains.rd.ui.bindable.views.customControls

import com.jetbrains.ide.model.uiautomation.BeCompletionItem

internal class TextBoxControlJbInitClosure4(private val control: TextBoxControlJb) : (List<BeCompletionItem>) -> Unit {
    override fun invoke(it: List<BeCompletionItem>) {
        if(!control.isDisplayable) return
        control.mySuggestions = it

        // Equal start and end means a bare caret with no selected text.
        if(control.selectionStart == control.selectionEnd) {
            control.processSuggestions(it)
        }
    }
}
