/*
 * Checks that the dump action writes its widget's component tree to a file and logs that file's
 * path. A java.util.logging handler on the action's logger collects the messages, and the single
 * one is read as the path. The expected text shows the format: class name, then bounds as x,y and
 * width x height, "hidden" for an invisible component, and two spaces of indent per level.
 */
package com.jetbrains.rd.platform.internal.widgets

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.io.File
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import javax.swing.JLabel
import javax.swing.JPanel

class WidgetDumpTest {
    @Test
    fun `dump action writes its widget's component tree to the file it logs`() {
        val panel = JPanel(null).apply { setBounds(0, 0, 10, 20) }
        panel.add(JLabel().apply { setBounds(1, 2, 3, 4); isVisible = false })
        val logged = mutableListOf<String>()
        // The handler is attached to the logger of this name, which the action's logging reaches.
        val jul = Logger.getLogger("#" + ToolbarDumpAction::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        jul.addHandler(handler)
        try {
            ToolbarDumpAction(DumpableToolbarWidget(panel))
                .actionPerformed(AnActionEvent(null, DataContext.EMPTY_CONTEXT, "", Presentation()))
        } finally {
            // Removed in finally so the handler does not stay attached when the action throws.
            jul.removeHandler(handler)
        }
        val file = File(logged.single())
        assertEquals("javax.swing.JPanel [0,0 10x20]\n  javax.swing.JLabel [1,2 3x4] hidden\n", file.readText())
        file.delete()
    }
}
