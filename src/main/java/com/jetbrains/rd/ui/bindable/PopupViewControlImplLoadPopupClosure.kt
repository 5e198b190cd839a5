package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.popup.AbstractPopup
import javax.swing.JComponent

// Builds the popup around the content's view: titled by the model, with the Enter handlers registered so far
internal fun PopupViewControlImplLoadPopupClosure(owner: PopupViewControlImpl, view: JComponent): AbstractPopup =
    JBPopupFactory.getInstance().createComponentPopupBuilder(view, view)
        .setTitle(owner.model.title?.text?.value)
        .setKeyboardActions(owner.myKeyboardActions)
        .setRequestFocus(true)
        .setCancelOnClickOutside(true)
        .createPopup()
