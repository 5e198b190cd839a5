/*
 * Carries a terminal title across the rd protocol and gives it value equality and a readable dump.
 * The companion marshaller writes the text and then the flag, and reads them back in that same
 * order. equals, hashCode and print all go by both fields.
 */
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.printToString
import kotlin.reflect.KClass

/** A terminal's title: [text], and whether it is the default one rather than one that was set. */
class RdTerminalTitle(
    val text: String,
    val isDefault: Boolean
) : IPrintable {
    companion object : IMarshaller<RdTerminalTitle> {
        override val _type: KClass<RdTerminalTitle> = RdTerminalTitle::class

        /**
         * The fields must be read in the order write puts them; swapping the two would misread the
         * stream.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTerminalTitle {
            val text = buffer.readString()
            val isDefault = buffer.readBoolean()
            return RdTerminalTitle(text, isDefault)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTerminalTitle) {
            buffer.writeString(value.text)
            buffer.writeBoolean(value.isDefault)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RdTerminalTitle) return false
        return text == other.text && isDefault == other.isDefault
    }

    /**
     * Combines both fields that equals compares, so equal titles hash alike. For example, text "a"
     * (hash 97) with isDefault true (hash 1231) gives 31 * 97 + 1231 = 4238.
     */
    override fun hashCode(): Int = 31 * text.hashCode() + isDefault.hashCode()

    override fun print(printer: PrettyPrinter) {
        printer.println("RdTerminalTitle (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("isDefault = "); isDefault.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * Built from print, so the string has the same multi-line layout as the pretty-printed form.
     */
    override fun toString(): String = printToString()
}
