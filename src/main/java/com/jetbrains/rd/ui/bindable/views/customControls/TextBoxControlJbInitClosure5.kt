/*
 * Callback that copies an incoming string into the control's text inside an undo-transparent write
 * action, holding the control's localCookie flag raised meanwhile.
 */
package com.jetbrains.rd.ui.bindable.views.customControls

import com.intellij.util.DocumentUtil

internal class TextBoxControlJbInitClosure5(internal val control: TextBoxControlJb) : (String) -> Unit {
    override fun invoke(it: String) {
        // Skip updates that originate from the control itself
        if(control.localCookie) return

        if (control.text != it) {
            control.localCookie = true
            DocumentUtil.writeInRunUndoTransparentAction(
                    TextBoxControlJbInitClosure5x1(this, it))
            // Cleared only after the write, so updates fired during it hit the early return above.
            control.localCookie = false
        }
    }
}
