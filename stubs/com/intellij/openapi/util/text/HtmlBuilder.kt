// Stand-in for the host IDE platform's HtmlBuilder: collects HTML chunks in order.
package com.intellij.openapi.util.text

class HtmlBuilder {
    private val chunks = mutableListOf<HtmlChunk>()

    /** Appends plain text (escaped). */
    fun append(text: String): HtmlBuilder = append(HtmlChunk.text(text))

    fun append(chunk: HtmlChunk): HtmlBuilder = apply { chunks.add(chunk) }

    fun appendLink(target: String, text: String): HtmlBuilder = append(HtmlChunk.link(target, text))

    fun wrapWith(tag: String): HtmlChunk.Element = HtmlChunk.Element(tag, emptyMap(), chunks.toList())

    override fun toString(): String = StringBuilder().also { sb -> chunks.forEach { it.appendTo(sb) } }.toString()
}
