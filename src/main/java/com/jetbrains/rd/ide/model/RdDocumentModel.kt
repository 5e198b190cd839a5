package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

/** A document shared over the protocol; [sandboxInfo] is set only for a sandbox document. */
class RdDocumentModel(
    val sandboxInfo: SandboxInfo?
) : RdBindableBase() {
    override fun print(printer: PrettyPrinter) {
        printer.println("RdDocumentModel (")
        printer.indent {
            print("sandboxInfo = "); sandboxInfo.print(printer); println()
        }
        printer.print(")")
    }

    override fun deepClone(): RdDocumentModel = RdDocumentModel(sandboxInfo)
}
