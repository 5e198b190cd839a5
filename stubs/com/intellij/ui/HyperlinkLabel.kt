// Stand-in for the host IDE platform's HyperlinkLabel: text with one link part; a click on the label fires
// an ACTIVATED HyperlinkEvent to the listeners.
package com.intellij.ui

import com.intellij.util.ui.JBUI
import java.awt.Cursor
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JLabel
import javax.swing.SwingConstants
import javax.swing.event.HyperlinkEvent
import javax.swing.event.HyperlinkListener

open class HyperlinkLabel(text: String = "") : JLabel() {
    private val listeners = mutableListOf<HyperlinkListener>()
    var hyperlinkText: String = ""
        private set

    init {
        setHyperlinkText(text)
        cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                // A click anywhere on an enabled label fires the event in this stub, while the
                // platform's HyperlinkLabel reacts only to clicks on the link part of its text.
                if (isEnabled) fireHyperlinkEvent(e)
            }
        })
    }

    fun setHyperlinkText(text: String) = setHyperlinkText("", text, "")

    fun setHyperlinkText(beforeLinkText: String, linkText: String, afterLinkText: String) {
        hyperlinkText = linkText
        val color = ColorUtil.toHtmlColor(JBUI.CurrentTheme.Link.Foreground.ENABLED)
        super.setText("<html>" + esc(beforeLinkText) + "<a href=\"\" style=\"color:$color\">" + esc(linkText) + "</a>" + esc(afterLinkText) + "</html>")
    }

    /** Text where the link part is marked by &lt;hyperlink&gt;...&lt;/hyperlink&gt;; without the mark it is all link. */
    fun setTextWithHyperlink(text: String) {
        val start = text.indexOf("<hyperlink>")
        val end = text.indexOf("</hyperlink>", start + 1)
        if (start < 0 || end < 0) setHyperlinkText(text)
        else setHyperlinkText(text.substring(0, start), text.substring(start + "<hyperlink>".length, end), text.substring(end + "</hyperlink>".length))
    }

    fun setIconAtRight(atRight: Boolean) {
        horizontalTextPosition = if (atRight) SwingConstants.LEADING else SwingConstants.TRAILING
    }

    fun addHyperlinkListener(listener: HyperlinkListener) {
        listeners.add(listener)
    }

    protected fun fireHyperlinkEvent(inputEvent: MouseEvent? = null) {
        val event = HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null, hyperlinkText, null, inputEvent)
        listeners.toList().forEach { it.hyperlinkUpdate(event) }
    }

    private fun esc(s: String) = com.intellij.openapi.util.text.StringUtil.escapeXmlEntities(s)
}
