package com.jetbrains.rd.platform.internal.widgets

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.logger
import java.awt.Component
import java.awt.Container
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

/**
 * A toolbar widget that can describe itself as text: its component tree, one line per component.
 */
class DumpableToolbarWidget(val component: Component) {
    fun dump(): String = StringBuilder().also { dump(component, 0, it) }.toString()

    private fun dump(c: Component, depth: Int, out: StringBuilder) {
        // Two spaces per level of depth, e.g. "  javax.swing.JButton [0,0 80x24]" for a child of
        // the root.
        out.append("  ".repeat(depth)).append(c.javaClass.name)
            .append(' ').append(c.bounds.let { "[${it.x},${it.y} ${it.width}x${it.height}]" })
        if (!c.isVisible) out.append(" hidden")
        out.append('\n')
        // Recurses into every child, hidden or not, one level deeper.
        if (c is Container) c.components.forEach { dump(it, depth + 1, out) }
    }
}

/**
 * An internal toolbar action that writes its widget's dump to a new file in the temporary directory.
 */
class ToolbarDumpAction(val widget: DumpableToolbarWidget) : AnAction() {
    override fun actionPerformed(e: AnActionEvent) {
        // A new uniquely named file each time; it is not deleted afterwards, only its path is
        // logged.
        val file = File.createTempFile("widget", ".txt")
        // The writer is closed, flushing the UTF-8 text, even when writing fails.
        OutputStreamWriter(FileOutputStream(file), Charsets.UTF_8).use {
            InternalDumpWidgetToolbarActionsActionPerformedClosure2x1(this).invoke(it)
        }
        LOG.info(file.path)
    }

    private companion object {
        val LOG = logger<ToolbarDumpAction>()
    }
}
