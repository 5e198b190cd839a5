// Stand-in for the host IDE platform's StringUtil: the string helpers this code calls.
package com.intellij.openapi.util.text

object StringUtil {
    /** Replaces the characters that are special in XML/HTML by their entities. */
    @JvmStatic
    fun escapeXmlEntities(text: String): String {
        val sb = StringBuilder(text.length)
        for (c in text) {
            when (c) {
                '<' -> sb.append("&lt;")
                '>' -> sb.append("&gt;")
                '&' -> sb.append("&amp;")
                '"' -> sb.append("&quot;")
                '\'' -> sb.append("&#39;")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }
}
