// Stand-in for the host IDE platform's ActionLink: a button drawn as a link that runs an action when clicked.
package com.intellij.ui.components

import com.intellij.icons.AllIcons
import com.intellij.util.ui.JBUI
import java.awt.Cursor
import java.awt.event.ActionEvent
import javax.swing.JButton
import javax.swing.SwingConstants

open class ActionLink(text: String = "", perform: (ActionEvent) -> Unit = {}) : JButton(text) {
    init {
        isBorderPainted = false
        isContentAreaFilled = false
        isFocusPainted = false
        isRolloverEnabled = true
        border = JBUI.Borders.empty(1, 2, 1, 2)
        foreground = JBUI.CurrentTheme.Link.Foreground.ENABLED
        cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        addActionListener { perform(it) }
    }

    /** Shows the external-link arrow after the text. */
    fun setExternalLinkIcon() {
        icon = AllIcons.Ide.External_link_arrow
        horizontalTextPosition = SwingConstants.LEADING
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        foreground = if (enabled) JBUI.CurrentTheme.Link.Foreground.ENABLED else JBUI.CurrentTheme.Link.Foreground.DISABLED
    }
}
