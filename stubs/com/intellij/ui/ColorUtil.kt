// Stand-in for the host IDE platform's ColorUtil: colour formatting and brightness helpers.
package com.intellij.ui

import java.awt.Color

object ColorUtil {
    /** "rrggbb" */
    @JvmStatic
    fun toHex(c: Color): String = String.format("%02x%02x%02x", c.red, c.green, c.blue)

    /** "#rrggbb" */
    @JvmStatic
    fun toHtmlColor(c: Color): String = "#" + toHex(c)

    /** Perceived brightness, 0..255. */
    @JvmStatic
    fun getLuminance(c: Color): Double = 0.299 * c.red + 0.587 * c.green + 0.114 * c.blue

    @JvmStatic
    fun isDark(c: Color): Boolean = getLuminance(c) < 128
}
