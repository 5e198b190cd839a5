// Stand-in for the host IDE platform's popup listener and its event.
package com.intellij.openapi.ui.popup

interface JBPopupListener {
    fun beforeShown(event: LightweightWindowEvent) {}
    fun onClosed(event: LightweightWindowEvent) {}
}

/**
 * The popup is dropped here, while the platform's event returns it through asPopup.
 */
class LightweightWindowEvent(popup: JBPopup)
