// Stand-in for the host IDE platform's JBPopupFactory: builders for component popups and list (chooser) popups.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.util.Pair
import com.intellij.ui.popup.AbstractPopup
import java.awt.Dimension
import java.awt.event.ActionListener
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JScrollPane
import javax.swing.KeyStroke
import javax.swing.ListSelectionModel

class JBPopupFactory private constructor() {
    fun createComponentPopupBuilder(content: JComponent, preferableFocusComponent: JComponent?): ComponentPopupBuilder =
        ComponentPopupBuilder(content, preferableFocusComponent)

    fun <T> createListPopupBuilder(list: JList<T>): PopupChooserBuilder<T> = PopupChooserBuilder(list)

    companion object {
        private val instance = JBPopupFactory()

        @JvmStatic
        fun getInstance(): JBPopupFactory = instance
    }
}

/** Settings shared by both builders. */
abstract class PopupBuilderBase<B : PopupBuilderBase<B>> {
    protected var title: String? = null
    protected var requestFocus = true
    protected var cancelOnClickOutside = true
    protected var minSize: Dimension? = null
    protected var cancelCallback: (() -> Boolean)? = null
    protected val listeners = mutableListOf<JBPopupListener>()

    @Suppress("UNCHECKED_CAST")
    private fun self(action: () -> Unit): B { action(); return this as B }

    fun setTitle(title: String?): B = self { this.title = title }
    fun setRequestFocus(requestFocus: Boolean): B = self { this.requestFocus = requestFocus }
    fun setCancelOnClickOutside(cancel: Boolean): B = self { cancelOnClickOutside = cancel }
    fun setMinSize(size: Dimension?): B = self { minSize = size }

    /** Asked before the popup is cancelled; returning false keeps it open. */
    fun setCancelCallback(callback: () -> Boolean): B = self { cancelCallback = callback }
    fun addListener(listener: JBPopupListener): B = self { listeners.add(listener) }

    protected fun configure(popup: AbstractPopup): AbstractPopup = popup.also {
        it.requestFocus = requestFocus
        it.cancelOnClickOutside = cancelOnClickOutside
        it.minSize = minSize
        it.cancelCallback = cancelCallback
        listeners.forEach(it::addListener)
    }
}

class ComponentPopupBuilder internal constructor(private val content: JComponent, private val focus: JComponent?) :
    PopupBuilderBase<ComponentPopupBuilder>() {
    private var keyboardActions = listOf<Pair<ActionListener, KeyStroke>>()

    fun setKeyboardActions(actions: List<Pair<ActionListener, KeyStroke>>): ComponentPopupBuilder = apply { keyboardActions = actions.toList() }

    fun createPopup(): AbstractPopup = configure(AbstractPopup(content, focus, title)).also { it.setKeyboardActions(keyboardActions) }
}

/** A popup showing [list]; a click or Enter on an item runs the chosen callback and closes the popup with OK. */
class PopupChooserBuilder<T> internal constructor(private val list: JList<T>) : PopupBuilderBase<PopupChooserBuilder<T>>() {
    private var itemChosen: Runnable? = null

    fun setItemChoosenCallback(callback: Runnable): PopupChooserBuilder<T> = apply { itemChosen = callback }

    fun createPopup(): AbstractPopup {
        list.selectionMode = ListSelectionModel.SINGLE_SELECTION
        val popup = configure(AbstractPopup(JScrollPane(list), list, title))
        itemChosen?.let(popup::setOkHandler)
        list.addMouseListener(object : MouseAdapter() {
            override fun mouseReleased(e: MouseEvent) {
                val index = list.locationToIndex(e.point)
                if (index < 0 || !list.getCellBounds(index, index).contains(e.point)) return
                list.selectedIndex = index
                popup.closeOk(e)
            }
        })
        list.registerKeyboardAction({ if (list.selectedIndex >= 0) popup.closeOk(null) },
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED)
        return popup
    }
}
