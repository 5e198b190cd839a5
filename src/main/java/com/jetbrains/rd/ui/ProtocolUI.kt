/*
 * Turns rich-text models from the IDE protocol into plain text, a main/gray text split, or HTML
 * built with escaped text and HTML color values. Every fixed markup fragment in the HTML output
 * comes from decodeString, which reads a string table filled once by loadEncodedStrings at file
 * load and caches each decoded entry. The two HTML overloads for blocks call the per-line
 * RichTextModel.toHtml, which writes into a caller-supplied StringBuilder.
 */
package com.jetbrains.rd.ui

import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.ColorUtil
import com.jetbrains.rd.ide.model.EffectStyle
import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.ide.model.RgbColor
import com.jetbrains.rd.ide.model.RichTextBlockModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.ui.util.getContrastedForegroundIfNotThemed
import java.awt.Color
import org.jetbrains.annotations.Nls

/**
 * Applied by character position modulo 7 in loadEncodedStrings, XORed with each segment's key.
 */
private val CHUNK_MASK = intArrayOf(69, 113, 6, 56, 47, 47, 78)

/**
 * Has 256 entries, indexed by the low byte of an encoded string's first character to pick the
 * starting shift in decodeString.
 */
private val SUBSTITUTION = intArrayOf(
    38, 89, 169, 22, 34, 26, 249, 43, 234, 254,
    244, 223, 147, 152, 224, 64, 103, 15, 107, 25,
    199, 48, 128, 156, 159, 109, 232, 2, 113, 60,
    65, 139, 182, 177, 45, 37, 36, 240, 110, 221,
    191, 47, 145, 129, 201, 83, 5, 115, 62, 131,
    53, 93, 125, 253, 4, 142, 175, 228, 8, 59,
    52, 14, 218, 44, 69, 245, 153, 229, 21, 198,
    90, 238, 241, 33, 51, 170, 100, 79, 214, 166,
    192, 72, 136, 16, 30, 217, 80, 0, 118, 200,
    210, 76, 242, 180, 237, 3, 81, 54, 27, 31,
    130, 205, 158, 94, 88, 246, 167, 98, 172, 97,
    236, 164, 219, 215, 196, 67, 39, 239, 157, 50,
    85, 187, 108, 168, 96, 212, 143, 7, 173, 68,
    55, 243, 29, 11, 204, 202, 58, 137, 163, 1,
    138, 56, 19, 195, 225, 186, 171, 193, 227, 132,
    184, 140, 247, 32, 71, 211, 117, 149, 165, 87,
    84, 57, 150, 154, 116, 111, 78, 49, 77, 146,
    41, 10, 160, 126, 174, 17, 208, 222, 12, 209,
    206, 92, 235, 42, 203, 179, 144, 6, 194, 28,
    13, 63, 122, 23, 250, 106, 213, 61, 127, 119,
    75, 24, 181, 216, 135, 40, 141, 74, 121, 189,
    133, 82, 255, 124, 231, 112, 9, 114, 190, 18,
    162, 134, 101, 183, 178, 105, 91, 120, 207, 230,
    226, 148, 95, 161, 102, 251, 86, 104, 155, 176,
    35, 151, 252, 188, 123, 46, 233, 99, 73, 197,
    248, 66, 20, 220, 185, 70
)

/**
 * Built once when the file is initialised, and shares its indices with decodedStrings.
 */
private val encodedStrings: Array<String?> = loadEncodedStrings()

/**
 * Cache parallel to encodedStrings; a null slot means that entry has not been decoded yet.
 */
private val decodedStrings: Array<String?> = arrayOfNulls<String?>(25)

// Each segment holds length-prefixed chunks; the first chunk's length is given separately.
private fun loadEncodedStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(25)
    var count = 0
    // Each Triple is the segment data, the first chunk's length and the segment key; count runs
    // across both segments, so their chunks fill consecutive slots.
    for ((data, firstLength, key) in listOf(Triple("", 14, 98), Triple("", 5, 62))) {
        var pos = 0
        var length = firstLength
        while (data.isNotEmpty()) {
            val chars = data.substring(pos, pos + length).toCharArray()
            for (j in chars.indices) {
                chars[j] = (chars[j].code xor (key xor CHUNK_MASK[j % 7])).toChar()
            }
            strings[count++] = String(chars).intern()
            pos += length
            // The last chunk needs no trailing length character, because the loop stops once pos
            // reaches the end.
            if (pos >= data.length) break
            length = data[pos].code
            pos++
        }
    }
    return strings
}

// Strings are kept encoded and decoded lazily on first use.
private fun decodeString(id: Int, key: Int, seed: Int): String {
    // Only the low 16 bits are kept, so the index is 0..65535, and getOrNull turns any index
    // beyond the table into an empty result instead of an exception.
    val index = (id xor seed xor 0x3196) and 0xffff
    decodedStrings[index]?.let { return it }
    val chars = encodedStrings.getOrNull(index)?.toCharArray() ?: return ""
    // Both running keys start from a byte of key xor seed minus the shift, wrapped into 0..255;
    // for example, a low byte of 10 with a shift of 30 gives -20 + 256 = 236.
    val shift = SUBSTITUTION[chars[0].code and 0xff]
    val mixed = key xor seed
    var even = (mixed and 0xff) - shift
    if (even < 0) even += 256
    var odd = ((mixed and 0xffff) ushr 8) - shift
    if (odd < 0) odd += 256
    // Even and odd positions use separate keys, and each key is rotated right by 3 within a byte
    // and XORed with the character just decoded, so characters must be processed strictly in
    // order.
    for (j in chars.indices) {
        if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
        } else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
        }
    }
    val decoded = String(chars).intern()
    decodedStrings[index] = decoded
    return decoded
}

/**
 * True only for equal channels strictly between 0 and 255: (128,128,128) is grayed, but black and
 * white are not.
 */
fun RgbColor.isGrayed(): Boolean = this.red == this.green && this.green == this.blue && this.red < 255 && this.red > 0

/**
 * Concatenates part texts without a separator and drops all styling.
 */
fun RichTextModel.toSimpleText(): @Nls String = this.parts.joinToString("") { it.text }

/**
 * Splits the text into a leading non-gray run and a trailing gray run: "foo" (uncolored) then
 * "bar" (gray) gives ("foo", "bar"). A foreground that is not an RgbColor counts as main text.
 */
fun RichTextModel.splitByGrayColor(): Pair<String, String> {
  val builderMain = StringBuilder()
  val builderGrayed = StringBuilder()
  for (part in this.parts) {
    val rgb = part.foregroundColor as? RgbColor
    when {
      rgb == null || !rgb.isGrayed() -> {
        // A non-gray part after gray text breaks the split, so the whole text is returned with an
        // empty gray part; gray "a" then black "b" gives ("ab", "").
        if (builderGrayed.isNotEmpty()) return this.toSimpleText() to ""
        builderMain.append(part.text)
      }
      else -> {
        builderGrayed.append(part.text)
      }
    }
  }

  return builderMain.toString() to builderGrayed.toString()
}

fun RichTextModel.toHtml(stringBuilder: StringBuilder, bgColor: Color) {
    // The seed is truncated to Int and used for every lookup in this function.
    val seed = 67978178344334L.toInt()
    for (value in this.parts) {
        stringBuilder.append(decodeString(1730910420 + 27452, -1730910420 - 27044, seed))
        stringBuilder.append(decodeString(1730910420 + 27453, -1730910420 - 38432, seed)).append(ColorUtil.toHtmlColor(bgColor)).append("")
        val foreground: Color? = value.foregroundColor?.toColor()
        if (foreground != null) {
            // The foreground is adjusted for contrast against bgColor before it is written.
            val contrasted = getContrastedForegroundIfNotThemed(bgColor, foreground, true)
            stringBuilder.append(decodeString(1730910420 + 27454, 1730910420 + 38359, seed))
                .append(ColorUtil.toHtmlColor(contrasted)).append(';')
        }
        val effectStyle = value.effectStyle
        // Only WeavyUnderline and StrikeOut are handled; any other non-None style throws
        // IllegalArgumentException, with the style name at the start of the message.
        if (effectStyle != EffectStyle.None) {
            when (effectStyle) {
                EffectStyle.WeavyUnderline -> stringBuilder.append(decodeString(1730910420 + 27455, 1730910420 + 45520, seed))
                EffectStyle.StrikeOut -> stringBuilder.append(decodeString(1730910420 + 27456, -1730910420 - 45726, seed))
                else -> throw IllegalArgumentException(effectStyle.toString() + decodeString(1730910420 + 27457, 1730910420 + 33927, seed))
            }
        }
        val fontStyle = value.fontStyle
        // Each FontStyle value is checked separately, so a value matching none of these checks
        // adds nothing.
        if (fontStyle != FontStyle.Regular) {
            if (fontStyle == FontStyle.Bold) {
                stringBuilder.append(decodeString(1730910420 + 27458, -1730910420 - 48696, seed))
            }
             if (fontStyle == FontStyle.Italic) {
                stringBuilder.append(decodeString(1730910420 + 27459, 1730910420 + 54026, seed))
            }
             if (fontStyle == FontStyle.Strikeout) {
                stringBuilder.append(decodeString(1730910420 + 27444, -1730910420 - 36651, seed))
            }
            if (fontStyle == FontStyle.Underline) {
                stringBuilder.append(decodeString(1730910420 + 27445, -1730910420 - 34206, seed))
            }
        }
        // The part text is escaped with escapeXmlEntities, so characters such as < in it are not
        // read as markup.
        stringBuilder.append(decodeString(1730910420 + 27446, -1730910420 - 42417, seed))
            .append(StringUtil.escapeXmlEntities(value.text)).append(decodeString(1730910420 + 27447, 1730910420 + 34555, seed))
    }
}

fun RichTextBlockModel.toHtml(stringBuilder: StringBuilder, bgColor: Color) {
    val seed = 138336930567984L.toInt()
    for ((i, line) in this.lines.withIndex()) {
        // Every line except the first gets a separator written before it, so three lines get two
        // separators.
        if (i in 1 until this.lines.size) {
            stringBuilder.append(decodeString(328985700 - 50611, -328985700 + 35533, seed))
        }
        line.toHtml(stringBuilder, bgColor)
    }
}


/**
 * Convenience overload that builds the block's HTML in a fresh StringBuilder.
 */
fun RichTextBlockModel.toHtml(bgColor: Color) : String {
    val s = StringBuilder()
    toHtml(s, bgColor)
    return s.toString()
}
