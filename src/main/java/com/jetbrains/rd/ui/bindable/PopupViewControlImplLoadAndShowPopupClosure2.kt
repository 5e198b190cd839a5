package com.jetbrains.rd.ui.bindable

import com.intellij.ide.DataManager
import com.intellij.openapi.ui.popup.JBPopup

internal typealias LoadAndShowPopup2 = PopupViewControlImplLoadAndShowPopupClosure2

// The content is loaded: show the popup (once) where the model's context says, in the focused component's context
internal class PopupViewControlImplLoadAndShowPopupClosure2(val owner: PopupViewControlImpl, val popup: JBPopup) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        // Skips a closed popup and one already shown, so a repeated load shows it only once.
        if (popup.isDisposed || popup.isVisible) return
        // The focus context arrives asynchronously. The popup is shown when it does.
        DataManager.getInstance().dataContextFromFocusAsync.onSuccess(PopupViewControlImplLoadAndShowPopupClosure2x1(this))
    }
}
