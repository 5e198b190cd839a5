package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.ui.popup.JBPopup

// The content changed its size: fit the popup to it again
internal class PopupViewControlImplLoadAndShowPopupClosure(private val popup: JBPopup) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        // A size change can arrive after the popup was closed.
        if (popup.isDisposed) return
        // Revalidate first, so the preferred size reflects the new content.
        popup.content.revalidate()
        popup.size = popup.content.preferredSize
    }
}
