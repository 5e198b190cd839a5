// Stand-in for the host IDE platform's AbstractPopup: plain Swing underneath. The window (a JWindow) is made only
// when the popup is shown, so a popup can be built without a screen; in headless mode it is shown without a window.
package com.intellij.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Pair
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.intellij.ui.awt.RelativePoint
import java.awt.AWTEvent
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.GraphicsEnvironment
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.awt.Rectangle
import java.awt.Toolkit
import java.awt.Window
import java.awt.event.AWTEventListener
import java.awt.event.ActionListener
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.BorderFactory
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JWindow
import javax.swing.KeyStroke
import javax.swing.SwingUtilities

open class AbstractPopup(
    /** The component the caller gave; [content] is the popup's root holding it under the caption. */
    val component: JComponent,
    private val preferredFocus: JComponent? = null,
    caption: String? = null
) : JBPopup {
    var requestFocus: Boolean = true
    var cancelOnClickOutside: Boolean = true
    var minSize: Dimension? = null
    var cancelCallback: (() -> Boolean)? = null

    private val listeners = CopyOnWriteArrayList<JBPopupListener>()
    private var okHandler: Runnable? = null
    private val captionLabel = JLabel(caption.orEmpty())
    private var window: JWindow? = null
    private var explicitSize: Dimension? = null
    private var outsideClickListener: AWTEventListener? = null
    private var shown = false
    private var closed = false
    private var disposed = false

    final override val content: JComponent = JPanel(BorderLayout())

    init {
        captionLabel.border = BorderFactory.createEmptyBorder(3, 6, 3, 6)
        captionLabel.isVisible = !caption.isNullOrEmpty()
        content.add(captionLabel, BorderLayout.NORTH)
        content.add(component, BorderLayout.CENTER)
        content.border = BorderFactory.createLineBorder(Color.GRAY)
        content.registerKeyboardAction({ cancel() }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
    }

    override val isDisposed: Boolean get() = disposed
    override val isVisible: Boolean get() = shown && !closed

    /** Runs when the popup is closed with OK. */
    fun setOkHandler(handler: Runnable) {
        okHandler = handler
    }

    fun setCaption(caption: String) {
        captionLabel.text = caption
        captionLabel.isVisible = caption.isNotEmpty()
        window?.let { if (explicitSize == null) it.size = preferredWindowSize() }
    }

    /** Each listener runs when its key stroke is pressed anywhere in the popup. */
    fun setKeyboardActions(actions: List<Pair<ActionListener, KeyStroke>>) {
        for (action in actions) content.registerKeyboardAction(action.first, action.second, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
    }

    override fun addListener(listener: JBPopupListener) {
        listeners.add(listener)
    }

    override var size: Dimension
        get() = window?.size ?: explicitSize ?: preferredWindowSize()
        set(value) {
            explicitSize = Dimension(value)
            window?.size = value
        }

    private fun preferredWindowSize(): Dimension {
        val size = content.preferredSize
        minSize?.let { size.width = maxOf(size.width, it.width); size.height = maxOf(size.height, it.height) }
        return size
    }

    override fun show(point: RelativePoint) = showAt(point.component, point.screenPoint)

    override fun showInScreenCoordinates(owner: Component, point: Point) = showAt(owner, point)

    override fun showUnderneathOf(component: Component) = show(RelativePoint(component, Point(0, component.height)))

    override fun showInFocusCenter() =
        showCenteredOn(KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner)

    /**
     * The project argument is ignored here, and the popup is centred on whichever window was
     * focused last; the platform's popup looks for a window of that project.
     */
    override fun showCenteredInCurrentWindow(project: Project) =
        showCenteredOn(WindowManagerEx.getInstanceEx().getMostRecentFocusedWindow())

    /**
     * Only the "contextComponent" entry is read here, so the popup goes under that component or to
     * the focus centre; the platform's popup also checks the context for an editor and places
     * itself at its caret.
     */
    override fun showInBestPositionFor(dataContext: DataContext) {
        val component = dataContext.getData("contextComponent") as? Component
        if (component != null && component.isShowing) showUnderneathOf(component) else showInFocusCenter()
    }

    private fun showCenteredOn(owner: Component?) {
        val size = size
        val area = if (owner != null && owner.isShowing) Rectangle(owner.locationOnScreen, owner.size) else screenArea()
        showAt(owner, Point(area.x + (area.width - size.width) / 2, area.y + (area.height - size.height) / 2))
    }

    private fun screenArea(): Rectangle =
        if (GraphicsEnvironment.isHeadless()) Rectangle()
        else GraphicsEnvironment.getLocalGraphicsEnvironment().maximumWindowBounds

    private fun showAt(owner: Component?, location: Point) {
        check(!disposed) { "Popup is disposed" }
        if (shown) return
        listeners.forEach { it.beforeShown(LightweightWindowEvent(this)) }
        shown = true
        if (GraphicsEnvironment.isHeadless()) return

        val ownerWindow = owner?.let { it as? Window ?: SwingUtilities.getWindowAncestor(it) }
        val w = JWindow(ownerWindow)
        w.type = Window.Type.POPUP
        w.focusableWindowState = requestFocus
        w.contentPane.add(content)
        w.size = size
        val screen = screenArea()
        w.setLocation(location.x.coerceIn(screen.x, maxOf(screen.x, screen.x + screen.width - w.width)),
                      location.y.coerceIn(screen.y, maxOf(screen.y, screen.y + screen.height - w.height)))
        window = w
        w.isVisible = true
        if (requestFocus) (preferredFocus ?: component).requestFocusInWindow()
        if (cancelOnClickOutside) {
            val listener = AWTEventListener { event ->
                if (event.id == MouseEvent.MOUSE_PRESSED && !closed) {
                    val source = (event as MouseEvent).component
                    if (source != null && SwingUtilities.getWindowAncestor(source) !== w && source !== w) cancel(event)
                }
            }
            Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.MOUSE_EVENT_MASK)
            outsideClickListener = listener
        }
    }

    override fun cancel() = cancel(null)

    /** Closes the popup unless the cancel callback refuses. */
    override fun cancel(e: InputEvent?) {
        if (closed || disposed) return
        if (cancelCallback?.invoke() == false) return
        close()
    }

    override fun closeOk(e: InputEvent?) {
        if (closed || disposed) return
        okHandler?.run()
        close()
    }

    private fun close() {
        if (closed) return
        closed = true
        hideWindow()
        if (shown) listeners.forEach { it.onClosed(LightweightWindowEvent(this)) }
        Disposer.dispose(this)
    }

    private fun hideWindow() {
        outsideClickListener?.let { Toolkit.getDefaultToolkit().removeAWTEventListener(it) }
        outsideClickListener = null
        window?.let { it.isVisible = false; it.dispose() }
        window = null
    }

    override fun dispose() {
        // Go through Disposer so that disposables registered under this popup are disposed too.
        if (!Disposer.isDisposed(this)) return Disposer.dispose(this)
        if (disposed) return
        if (!closed) close()
        disposed = true
    }
}
