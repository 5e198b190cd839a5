package com.jetbrains.rd.ui.bindable

import com.jetbrains.ide.model.uiautomation.DialogResult
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

// Closes the popup from the keyboard: accepting it (OK) when the key performs the action, cancelling it otherwise
internal class PopupViewControlImplRegisterClosePopupKeyboardActionClosure(
    private val owner: PopupViewControlImpl,
    private val shouldPerformAction: Boolean
) : AbstractAction() {
    override fun actionPerformed(e: ActionEvent?) {
        val popup = owner.myPopup
        // A key press can arrive after the popup is gone.
        if (popup.isDisposed) return
        if (shouldPerformAction) {
            // This path leaves the model's result untouched.
            popup.closeOk(null)
        } else {
            // The result is set before cancelling, so it is in place when the popup closes.
            owner.model.result.set(DialogResult.CANCEL)
            popup.cancel()
        }
    }
}
