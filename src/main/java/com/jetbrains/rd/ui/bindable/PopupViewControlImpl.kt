/*
 * Builds a popup from the model's content and keeps the two in sync. loadPopup wires Escape and
 * Enter keys, an OK handler, and reactions to the model's result and title. It also ties closing
 * and disposal to the lifetime. loadAndShowPopup runs it first, then subscribes to resize and
 * loaded, so the popup exists before those handlers can run.
 */
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Pair
import com.intellij.ui.popup.AbstractPopup
import com.jetbrains.ide.model.uiautomation.BeAbstractPopup
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire

import java.awt.event.ActionListener
import java.awt.event.KeyEvent

import javax.swing.AbstractAction
import javax.swing.JComponent
import javax.swing.KeyStroke

class PopupViewControlImpl (val lifetime: Lifetime, internal val model: BeAbstractPopup, internal val project: Project) :
    PopupViewControl {

    /**
     * Assigned only in loadPopup. Reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var myPopup: AbstractPopup

    /**
     * Enter-to-accept listeners, paired with their keystroke, are collected here instead of being
     * registered on the view.
     */
    internal val myKeyboardActions = mutableListOf<Pair<ActionListener, KeyStroke>>()

    private fun loadPopup(): JBPopup {
        val view = getView(model.content, lifetime, project)
        addChooserActions(view)
        myPopup = PopupViewControlImplLoadPopupClosure(this, view)

        // Fires accept before setting the result to OK, so accept subscribers run first.
        myPopup.setOkHandler {
            model.accept.fire()
            model.result.set(DialogResult.OK)
        }

        // Only a CLOSE result cancels the popup. An already disposed popup is skipped, so it is
        // not cancelled twice.
        model.result.advise(lifetime) {
            if (it != DialogResult.CLOSE)
                return@advise
            if (myPopup.isDisposed)
                return@advise
            myPopup.cancel(null)
        }

        model.title?.text?.change?.advise(lifetime) {
            myPopup.setCaption(it)
        }

        // When the lifetime ends, CLOSE is published to the model, then the popup is cancelled and
        // disposed.
        lifetime.onTermination {
            model.result.set(DialogResult.CLOSE)
            myPopup.cancel()
            Disposer.dispose(myPopup)
        }

        return myPopup
    }

    private fun addChooserActions(content: JComponent) {
        val escKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)

        // Escape always closes without performing the action.
        registerClosePopupKeyboardAction(content, escKey, false)
        // With closeOnEnter, Enter closes and performs the action. Otherwise Enter only fires
        // accept and is queued in myKeyboardActions.
        if (model.closeOnEnter) {
            val enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)
            registerClosePopupKeyboardAction(content, enterKey, true)
        } else {
            registerKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                ActionListener {

                    model.accept.fire()
                })
        }
    }

    private fun registerKeyboardAction(keyStroke: KeyStroke?, actionListener: ActionListener) {
        // A null keyStroke throws NullPointerException here.
        val pair = Pair.create<ActionListener, KeyStroke>(actionListener, keyStroke!!)
        myKeyboardActions.add(pair)
    }

    private fun registerClosePopupKeyboardAction(
        component: JComponent,
        keyStroke: KeyStroke,
        shouldPerformAction: Boolean
    ) {
        registerPopupKeyboardAction(
            component = component,
            keyStroke = keyStroke,
            action = PopupViewControlImplRegisterClosePopupKeyboardActionClosure(this, shouldPerformAction)
        )
    }

    private fun registerPopupKeyboardAction(component: JComponent, keyStroke: KeyStroke, action: AbstractAction) {
        component.registerKeyboardAction(
            action,
            keyStroke,
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
        )
    }

    override fun loadAndShowPopup() {
        val popup = loadPopup()

        // If the popup is already disposed, no resize or loaded subscriptions are made.
        if (popup.isDisposed) return

        model.resize.advise(lifetime, PopupViewControlImplLoadAndShowPopupClosure(popup))

        model.loaded.advise(lifetime, PopupViewControlImplLoadAndShowPopupClosure2(this, popup))
    }
}
