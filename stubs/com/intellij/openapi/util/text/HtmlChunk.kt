// Stand-in for the host IDE platform's HtmlChunk: a piece of HTML (escaped text, raw markup or an element).
package com.intellij.openapi.util.text

abstract class HtmlChunk {
    abstract fun appendTo(builder: StringBuilder)

    override fun toString(): String = StringBuilder().also { appendTo(it) }.toString()

    private class Text(private val text: String) : HtmlChunk() {
        override fun appendTo(builder: StringBuilder) {
            builder.append(StringUtil.escapeXmlEntities(text).replace("\n", "<br/>"))
        }
    }

    private class Raw(private val html: String) : HtmlChunk() {
        override fun appendTo(builder: StringBuilder) {
            builder.append(html)
        }
    }

    class Element(private val tag: String, private val attributes: Map<String, String>, private val children: List<HtmlChunk>) : HtmlChunk() {
        fun attr(name: String, value: String): Element = Element(tag, attributes + (name to value), children)
        fun child(chunk: HtmlChunk): Element = Element(tag, attributes, children + chunk)

        override fun appendTo(builder: StringBuilder) {
            builder.append('<').append(tag)
            for ((name, value) in attributes) builder.append(' ').append(name).append("=\"").append(StringUtil.escapeXmlEntities(value)).append('"')
            builder.append('>')
            children.forEach { it.appendTo(builder) }
            builder.append("</").append(tag).append('>')
        }
    }

    companion object {
        @JvmStatic fun text(text: String): HtmlChunk = Text(text)
        @JvmStatic fun raw(html: String): HtmlChunk = Raw(html)
        @JvmStatic fun tag(tag: String): Element = Element(tag, emptyMap(), emptyList())
        @JvmStatic fun link(target: String, text: String): Element = tag("a").attr("href", target).child(text(text))
    }
}
