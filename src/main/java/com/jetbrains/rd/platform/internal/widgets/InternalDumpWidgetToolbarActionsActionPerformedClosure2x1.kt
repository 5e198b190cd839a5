/*
 * Callback that writes the owning action's widget dump string into whatever writer it receives.
 */
package com.jetbrains.rd.platform.internal.widgets

import java.io.OutputStreamWriter

internal class InternalDumpWidgetToolbarActionsActionPerformedClosure2x1(private val owner: ToolbarDumpAction) : Function1<OutputStreamWriter, Unit> {
    override fun invoke(writer: OutputStreamWriter) {
        // The writer is neither flushed nor closed here, so the caller must handle both.
        writer.write(owner.widget.dump())
    }
}
