// Stand-in for the host IDE platform's SimpleTextAttributes: font style, effects and colour of a text fragment.
package com.intellij.ui

import java.awt.Color
import java.awt.Font

class SimpleTextAttributes(val style: Int, val fgColor: Color?) {
    /** The bold/italic part, as a java.awt.Font style. */
    val fontStyle: Int get() = style and (Font.BOLD or Font.ITALIC)
    val isStrikeout: Boolean get() = style and STYLE_STRIKEOUT != 0
    val isUnderline: Boolean get() = style and STYLE_UNDERLINE != 0
    val isWaved: Boolean get() = style and STYLE_WAVED != 0

    companion object {
        const val STYLE_PLAIN = Font.PLAIN
        const val STYLE_BOLD = Font.BOLD
        const val STYLE_ITALIC = Font.ITALIC
        const val STYLE_STRIKEOUT = 4
        const val STYLE_WAVED = 8
        const val STYLE_UNDERLINE = 16
    }
}
