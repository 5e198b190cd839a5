// Small working replacement of the rd library's pretty printer: indented multi-line text.
package com.jetbrains.rd.util.string

/** Something that can describe itself on a [PrettyPrinter]. */
interface IPrintable {
    fun print(printer: PrettyPrinter)
}

/** Builds indented text: every line started inside [indent] is shifted by [step] more spaces. */
class PrettyPrinter {
    private val builder = StringBuilder()
    private var level = 0
    private var atLineStart = true
    var step: Int = 2

    /** Runs [block] with one more level of indentation. */
    fun indent(block: PrettyPrinter.() -> Unit) {
        level++
        try {
            block()
        } finally {
            level--
        }
    }

    fun print(text: String) {
        val lines = text.split('\n')
        lines.forEachIndexed { i, line ->
            if (i > 0) newLine()
            if (line.isNotEmpty()) {
                if (atLineStart) builder.append(" ".repeat(level * step))
                builder.append(line)
                atLineStart = false
            }
        }
    }

    fun println(text: String) {
        print(text)
        newLine()
    }

    fun println() = newLine()

    private fun newLine() {
        builder.append('\n')
        atLineStart = true
    }

    override fun toString(): String = builder.toString()
}

/** Prints any value: printables describe themselves, collections print their items, the rest their text. */
fun Any?.print(printer: PrettyPrinter) {
    when (this) {
        is IPrintable -> this.print(printer)
        is String -> printer.print("\"" + this + "\"")
        is Collection<*> -> printItems(printer, this)
        else -> printer.print(this.toString())
    }
}

private fun printItems(printer: PrettyPrinter, items: Collection<*>) {
    if (items.isEmpty()) {
        printer.print("[]")
        return
    }
    printer.println("[")
    printer.indent {
        for (item in items) {
            item.print(this)
            println()
        }
    }
    printer.print("]")
}

/** The text [print] gives for this value. */
fun Any?.printToString(): String = PrettyPrinter().also { this.print(it) }.toString()
