/*
 * Selects all of the control's text, then puts the caret at the length of the model's current
 * text.
 */
package com.jetbrains.rd.ui.bindable.views.customControls

import com.jetbrains.ide.model.uiautomation.BeTextBox

internal object TextBoxControlJbInitClosure7 : (BeTextBox, TextBoxControlJb) -> Unit {
    override fun invoke(model: BeTextBox, control: TextBoxControlJb) {
        control.selectAll()
        control.caretPosition =
                model.text.value.length
    }
}
