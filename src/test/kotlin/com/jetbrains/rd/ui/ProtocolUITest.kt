/*
 * Checks grey detection on RgbColor, the split of a RichTextModel into main text and trailing grey
 * text, and the HTML output of a line or a block against a background colour. part() defaults to
 * no colour, no effect and regular font, so each case states only what differs.
 */
package com.jetbrains.rd.ui

import com.jetbrains.rd.ide.model.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.awt.Color

class ProtocolUITest {
    private fun part(text: String, color: ColorModel? = null, effect: EffectStyle = EffectStyle.None, font: FontStyle = FontStyle.Regular) =
        RichTextPart(text, color, effect, font)

    private val grey = RgbColor(128, 128, 128)

    @Test
    fun greyPartsAreSplitOffTheText() {
        // Grey means all three channels are equal and strictly between 0 and 255; black, white and
        // any unequal channel are not grey.
        assertTrue(grey.isGrayed() && RgbColor(1, 1, 1).isGrayed() && RgbColor(254, 254, 254).isGrayed())
        assertFalse(RgbColor(0, 0, 0).isGrayed() || RgbColor(255, 255, 255).isGrayed() || RgbColor(128, 128, 129).isGrayed())
        val text = RichTextModel(listOf(part("a"), part("b", RgbColor(10, 20, 30)), part(" c", grey), part("d", grey)))
        assertEquals("ab cd", text.toSimpleText())
        // Only the trailing grey run is split off, and the leading space of " c" is kept in it.
        assertEquals("ab" to " cd", text.splitByGrayColor())
        // Grey text before plain text: no split, the whole text stays main
        assertEquals("abc" to "", RichTextModel(listOf(part("a"), part("b", grey), part("c"))).splitByGrayColor())
    }

    @Test
    fun htmlCarriesBackgroundContrastedForegroundAndEscapedText() {
        val line = RichTextModel(listOf(
            part("a<b", RgbColor(0, 0, 255), EffectStyle.StrikeOut, FontStyle.Bold),
            part("&", null, EffectStyle.WeavyUnderline, FontStyle.Italic),
            part("x", RgbColor(250, 250, 250), font = FontStyle.Underline)))
        val sb = StringBuilder("<")
        line.toHtml(sb, Color.WHITE)
        // Blue keeps its colour on white; near-white is darkened to a readable grey
        val m = Regex("<#ffffff#0000ff;a&lt;b#ffffff&amp;#ffffff#([0-9a-f]{6});x").matchEntire(sb)
        assertNotNull(m, sb.toString())
        val c = Color(m!!.groupValues[1].toInt(16))
        assertTrue(Math.abs(c.red - c.green) <= 1 && Math.abs(c.green - c.blue) <= 1 && c.red in 130..160, c.toString())

        val block = RichTextBlockModel(listOf(RichTextModel(listOf(part("1"))), RichTextModel(listOf(part("2", RgbColor(255, 255, 255))))))
        assertEquals("#000000" + "1" + "#000000#ffffff;2", block.toHtml(Color.BLACK))
        // An underline effect is refused with IllegalArgumentException.
        assertThrows<IllegalArgumentException> { RichTextModel(listOf(part("u", effect = EffectStyle.Underline))).toHtml(StringBuilder(), Color.WHITE) }
    }
}
