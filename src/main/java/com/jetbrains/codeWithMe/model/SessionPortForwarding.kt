/*
 * Carries the list of forwarded ports across the rd protocol, with value equality and a readable
 * dump. The companion reads and writes the whole list through one list marshaller built from the
 * framework's Int marshaller. Equality and hashing go by the list alone.
 */
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.printToString
import kotlin.reflect.KClass

/** The ports that a terminal session forwards to the other side. */
class SessionPortForwarding(
    val ports: List<Int>
) : IPrintable {
    companion object : IMarshaller<SessionPortForwarding> {
        override val _type: KClass<SessionPortForwarding> = SessionPortForwarding::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SessionPortForwarding =
            SessionPortForwarding(__IntListSerializer.read(ctx, buffer))

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SessionPortForwarding) {
            __IntListSerializer.write(ctx, buffer, value.ports)
        }

        /**
         * Read and write share this one list marshaller, so the two sides agree on how the ports
         * are laid out.
         */
        private val __IntListSerializer = FrameworkMarshallers.Int.list()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionPortForwarding) return false
        // List equality is by position, so [80, 443] and [443, 80] are not equal.
        return ports == other.ports
    }

    /**
     * Uses the same list that equals compares, so equal values hash alike.
     */
    override fun hashCode(): Int = ports.hashCode()

    override fun print(printer: PrettyPrinter) {
        printer.println("SessionPortForwarding (")
        printer.indent {
            print("ports = "); ports.print(printer); println()
        }
        printer.print(")")
    }

    override fun toString(): String = printToString()
}
