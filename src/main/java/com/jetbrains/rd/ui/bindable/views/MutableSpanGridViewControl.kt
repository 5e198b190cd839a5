/*
 * Builds a transparent Swing panel laid out by MigLayout from a BeMutableSpanGrid view model. bind
 * turns the grid's column list into a MigLayout column spec and subscribes a closure to additions
 * and removals of grid items; that closure receives this binder, the cell spacing, an item
 * constraint, the layout, the panel and the lifetime. loadElements adds one component per element
 * of a span row and uses labelCache, shared across calls until the next bind, so a label can point
 * at the control it describes. Every MigLayout constraint literal comes from decode, which fills a
 * companion-level cache once per slot.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeMutableSpanGrid
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeSpanRowElement
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.ui.bindable.views.utils.BeMarginDirection
import com.jetbrains.rd.ui.bindable.views.utils.getLabelShortcut
import com.jetbrains.rd.ui.bindable.views.utils.marginTypeToString
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import net.miginfocom.swing.MigLayout

/**
 * Holds no per-grid state except labelCache; project is only passed to getView when each child
 * control's component is created.
 */
class MutableSpanGridViewControl(private val project: Project) : ViewBinder<BeMutableSpanGrid> {
    /**
     * Maps a target control id to the label whose mnemonic should focus that control. Entries are
     * added only in loadElements, through addUnique with the row's lifetime.
     */
    internal val labelCache: MutableMap<String, JLabel> = mutableMapOf()

    override fun bind(viewModel: BeMutableSpanGrid, lifetime: Lifetime): JComponent {
        // Long.toInt keeps only the low 32 bits; this key is shared by every decode call in bind,
        // and each call's id and salt are paired with it.
        val key = 81725382928182L.toInt()
        // Emptied first so labels cached by an earlier bind cannot be linked to controls in the
        // new panel.
        labelCache.clear()
        // The right-hand intercellSpacing margin becomes the gap text written between columns and
        // is also handed to the item closure.
        val cellSpacing = viewModel.intercellSpacing.marginTypeToString(BeMarginDirection.R)
        val itemConstraint = decode(-745225632, 745221735, key)
        val columnMarker = decode(-745225631, 745238190, key)
        // Joins the per-column text made by the closure, with no prefix or postfix; a limit of -1
        // means nothing is truncated. For columns A and B with spacing S the result is "A S B".
        var columnDescription = viewModel.columns.joinToString(" $cellSpacing ", "", "", -1, decode(-745225626, 745212293, key), MutableSpanGridViewControlBindColumnsClosure(columnMarker))
        // Guarantees the marker appears at least once, appending it after the last column when no
        // column produced it.
        if (!columnDescription.contains(columnMarker)) {
            columnDescription += columnMarker
        }
        // Only layout and column constraints are given, so rows come from the constraints each
        // added component carries.
        val migLayout = MigLayout(decode(-745225625, 745215304, key), columnDescription)
        val panel = JPanel(migLayout)
        // The subscription lives for the given lifetime, so the closure stops reacting to item
        // changes when the binding ends.
        viewModel.items.adviseAddRemove(lifetime, MutableSpanGridViewControlBindClosure(this, viewModel, cellSpacing, itemConstraint, migLayout, panel, lifetime))
        // Leaves the panel unpainted so the parent's background shows through the grid.
        panel.isOpaque = false
        return panel
    }

    /**
     * Adds the row's elements to panel in list order and returns at once when the row's content
     * has no value. Each element's constraint string joins an end-of-row marker (last element
     * only), a span part when the span is not 1, and a sizing part built from the element's column
     * sizing and the row's sizing.
     */
    internal fun loadElements(rowElement: BeSpanRowElement, lifetime: Lifetime, panel: JPanel) {
        val key = 102797042374010L.toInt()
        val content = rowElement.content
        val elements = content.valueOrNull ?: return
        elements.forEachIndexed { i, element ->
            val isLastElement = i == (content.valueOrNull?.lastIndex ?: 0)
            val endOfRow = if (isLastElement) decode(-1295110104, 1295119880, key) else ""

            val control = element.content.content
            // The extension is created from this element only if the control has none yet, so an
            // existing one is kept.
            control.getOrCreateExtension(decode(-1295110103, -1295090723, key), BeSizingType::class, MutableSpanGridViewControlLoadElementsClosure1x1(element))
            val uiComponent = control.getView(lifetime, project)
            // Only text controls whose shortcutIndex is non-negative and whose view is a JPanel
            // starting with a JLabel get a mnemonic; a negative index leaves the label untouched.
            if (control is BeAbstractText) {
                val shortcutIndex = control.shortcutIndex.value
                if (shortcutIndex >= 0 && uiComponent is JPanel) {
                    val label = uiComponent.components.firstOrNull() as? JLabel
                    if (label != null) {
                        label.displayedMnemonic = control.getLabelShortcut()
                        label.displayedMnemonicIndex = shortcutIndex
                        val targetId = control.target.value
                        // The first label registered for a target keeps the slot; later labels
                        // naming the same target are not cached.
                        if (targetId.isNotEmpty() && !labelCache.containsKey(targetId)) {
                            labelCache.addUnique(lifetime, targetId, label)
                        }
                    }
                }
            }
            // A control is linked only if its label was cached earlier, in this row or a previous
            // loadElements call since the last bind. A control added before its label is not
            // linked here.
            val controlId = control.controlId.value
            if (labelCache.containsKey(controlId)) {
                labelCache[controlId]!!.labelFor = uiComponent
            }

            var constraints = endOfRow
            // A span of 1 adds nothing; a span of 3 appends the decoded span text followed by "3".
            if (element.columnSpan != 1) {
                constraints = constraints + decode(-1295110105, 1295105563, key) + element.columnSpan
            }

            // The when has no else branch, so it covers every BeSizingType value; the column part
            // comes from the element's own size.
            val columnSizing = when (element.content.size.unit) {
                BeSizingType.Fill -> decode(-1295110108, -1295092351, key)
                BeSizingType.Fit -> decode(-1295110107, -1295109489, key)
            }
            // The row part depends only on rowElement, so every element in one row gets the same
            // row sizing.
            val rowSizing = rowElement.size.unit.let { sizing ->
                when (sizing) {
                    BeSizingType.Fill -> decode(-1295110110, 1295106827, key)
                    BeSizingType.Fit -> decode(-1295110109, 1295097415, key)
                }
            }
            val sizing = columnSizing + rowSizing
            constraints = constraints + decode(-1295110112, 1295121348, key) + sizing
            // trim removes commas and spaces at either end of the joined string before MigLayout
            // parses it as this component's constraint.
            panel.add(uiComponent, constraints.trim(',', ' '))
        }
    }

    companion object {
        /**
         * encodedTable holds up to 16 entries filled once in init; decodedTable caches decode's
         * result per slot and starts empty.
         */
        private val encodedTable: Array<String?>
        private val decodedTable: Array<String?>

        // Fills the table of encrypted strings from two packed sources of length-prefixed chunks.
        init {
            // Chunk lengths come from the data itself. The first chunk is 9 characters; after each
            // chunk, the character at position gives the next chunk's length. When the first
            // source runs out, the loop switches once to a second source whose first chunk is 2
            // characters and whose mask is 86, and stops when that one ends.
            val strings = arrayOfNulls<String>(16)
            var count = 0
            var source = ""
            var length = source.length
            var chunkLength = 9
            var position = -1
            var mask = 20
            var secondSource = false
            while (length > 0) {
                // position starts at -1, so the first chunk begins at 0. After chunk 0..8,
                // position becomes 9, the length character; the increment at the loop top then
                // skips it, and the next chunk starts at 10.
                position++
                val chunk = source.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    val keySwitch = when (index % 7) {
                        0 -> 88
                        1 -> 104
                        2 -> 104
                        3 -> 23
                        4 -> 68
                        5 -> 65
                        else -> 38
                    }
                    // Each character is xored with mask xor a value chosen by index % 7, so the
                    // same character encodes differently at different positions and in each
                    // source.
                    chunk[index] = (chunk[index].code xor (mask xor keySwitch)).toChar()
                    index++
                } while (index < chunk.size)
                // Strings are stored in read order, so count is also the slot that decode later
                // looks up.
                strings[count++] = String(chunk).intern()
                position += chunkLength
                if (position < length) {
                    chunkLength = source[position].code
                    continue
                }
                if (secondSource) {
                    break
                }
                source = ""
                length = source.length
                chunkLength = 2
                position = -1
                mask = 86
                secondSource = true
            }
            encodedTable = strings
            decodedTable = arrayOfNulls(16)
        }

        // Decrypts the table entry selected by id and key once and caches the result.
        private fun decode(id: Int, salt: Int, key: Int): String {
            // xors id, key and a fixed constant and keeps the low 16 bits as the slot, so callers
            // choose slots only through matching id and key pairs.
            val slot = (id xor key xor 0xffffe554.toInt()) and 0xffff
            if (decodedTable[slot] == null) {
                // A missing or null entry returns an empty string and nothing is cached for that
                // slot.
                val encodedData = encodedTable.getOrNull(slot)?.toCharArray() ?: return ""
                // The low byte of the first encoded character selects an offset through a fixed
                // one-to-one table of 256 values.
                val offset = when (encodedData[0].code and 0xff) {
                    0 -> 213
                    1 -> 154
                    2 -> 52
                    3 -> 145
                    4 -> 165
                    5 -> 220
                    6 -> 222
                    7 -> 232
                    8 -> 58
                    9 -> 133
                    10 -> 50
                    11 -> 91
                    12 -> 43
                    13 -> 250
                    14 -> 59
                    15 -> 191
                    16 -> 118
                    17 -> 78
                    18 -> 32
                    19 -> 122
                    20 -> 209
                    21 -> 169
                    22 -> 37
                    23 -> 242
                    24 -> 184
                    25 -> 6
                    26 -> 152
                    27 -> 231
                    28 -> 234
                    29 -> 150
                    30 -> 84
                    31 -> 62
                    32 -> 255
                    33 -> 238
                    34 -> 203
                    35 -> 141
                    36 -> 241
                    37 -> 160
                    38 -> 146
                    39 -> 211
                    40 -> 251
                    41 -> 173
                    42 -> 117
                    43 -> 125
                    44 -> 170
                    45 -> 190
                    46 -> 82
                    47 -> 30
                    48 -> 94
                    49 -> 195
                    50 -> 68
                    51 -> 66
                    52 -> 74
                    53 -> 227
                    54 -> 244
                    55 -> 40
                    56 -> 174
                    57 -> 137
                    58 -> 186
                    59 -> 162
                    60 -> 75
                    61 -> 134
                    62 -> 38
                    63 -> 0
                    64 -> 60
                    65 -> 198
                    66 -> 153
                    67 -> 240
                    68 -> 135
                    69 -> 212
                    70 -> 72
                    71 -> 175
                    72 -> 100
                    73 -> 193
                    74 -> 249
                    75 -> 36
                    76 -> 200
                    77 -> 97
                    78 -> 204
                    79 -> 218
                    80 -> 129
                    81 -> 177
                    82 -> 130
                    83 -> 151
                    84 -> 149
                    85 -> 18
                    86 -> 166
                    87 -> 57
                    88 -> 253
                    89 -> 14
                    90 -> 80
                    91 -> 202
                    92 -> 81
                    93 -> 171
                    94 -> 192
                    95 -> 221
                    96 -> 19
                    97 -> 120
                    98 -> 28
                    99 -> 51
                    100 -> 49
                    101 -> 109
                    102 -> 156
                    103 -> 144
                    104 -> 1
                    105 -> 179
                    106 -> 20
                    107 -> 111
                    108 -> 106
                    109 -> 210
                    110 -> 124
                    111 -> 246
                    112 -> 27
                    113 -> 92
                    114 -> 181
                    115 -> 48
                    116 -> 182
                    117 -> 63
                    118 -> 102
                    119 -> 46
                    120 -> 228
                    121 -> 79
                    122 -> 12
                    123 -> 214
                    124 -> 22
                    125 -> 56
                    126 -> 67
                    127 -> 3
                    128 -> 187
                    129 -> 98
                    130 -> 39
                    131 -> 235
                    132 -> 185
                    133 -> 121
                    134 -> 217
                    135 -> 247
                    136 -> 105
                    137 -> 164
                    138 -> 16
                    139 -> 34
                    140 -> 229
                    141 -> 21
                    142 -> 147
                    143 -> 35
                    144 -> 88
                    145 -> 163
                    146 -> 54
                    147 -> 230
                    148 -> 86
                    149 -> 239
                    150 -> 76
                    151 -> 206
                    152 -> 10
                    153 -> 132
                    154 -> 85
                    155 -> 42
                    156 -> 176
                    157 -> 9
                    158 -> 138
                    159 -> 236
                    160 -> 90
                    161 -> 11
                    162 -> 33
                    163 -> 189
                    164 -> 183
                    165 -> 194
                    166 -> 219
                    167 -> 226
                    168 -> 44
                    169 -> 4
                    170 -> 119
                    171 -> 55
                    172 -> 96
                    173 -> 64
                    174 -> 172
                    175 -> 2
                    176 -> 157
                    177 -> 95
                    178 -> 89
                    179 -> 243
                    180 -> 143
                    181 -> 41
                    182 -> 29
                    183 -> 167
                    184 -> 159
                    185 -> 31
                    186 -> 207
                    187 -> 168
                    188 -> 83
                    189 -> 199
                    190 -> 69
                    191 -> 115
                    192 -> 99
                    193 -> 201
                    194 -> 65
                    195 -> 103
                    196 -> 140
                    197 -> 70
                    198 -> 93
                    199 -> 8
                    200 -> 205
                    201 -> 136
                    202 -> 104
                    203 -> 116
                    204 -> 47
                    205 -> 233
                    206 -> 108
                    207 -> 110
                    208 -> 208
                    209 -> 77
                    210 -> 87
                    211 -> 101
                    212 -> 24
                    213 -> 197
                    214 -> 71
                    215 -> 252
                    216 -> 155
                    217 -> 73
                    218 -> 61
                    219 -> 123
                    220 -> 7
                    221 -> 13
                    222 -> 26
                    223 -> 215
                    224 -> 127
                    225 -> 107
                    226 -> 224
                    227 -> 245
                    228 -> 139
                    229 -> 126
                    230 -> 131
                    231 -> 128
                    232 -> 113
                    233 -> 237
                    234 -> 223
                    235 -> 5
                    236 -> 188
                    237 -> 180
                    238 -> 158
                    239 -> 148
                    240 -> 254
                    241 -> 23
                    242 -> 114
                    243 -> 161
                    244 -> 53
                    245 -> 196
                    246 -> 142
                    247 -> 112
                    248 -> 178
                    249 -> 45
                    250 -> 17
                    251 -> 248
                    252 -> 25
                    253 -> 225
                    254 -> 216
                    else -> 15
                }

                // The two starting keys are the low and second bytes of salt xor key minus offset,
                // wrapped into 0..255. For a low byte of 10 and an offset of 30, k1 = -20 + 256 =
                // 236.
                val mixed = salt xor key
                var k1 = (mixed and 0xff) - offset
                if (k1 < 0) k1 += 256
                var k2 = ((mixed and 0xffff) ushr 8) - offset
                if (k2 < 0) k2 += 256

                // Even positions use k1 and odd positions use k2. After each character, its key is
                // rotated right by 3 within 8 bits and xored with the decoded character, so every
                // output depends on all earlier characters of the same parity. For k1 = 1 the
                // rotation gives 0 or 32 = 32 before the xor.
                for (i in encodedData.indices) {
                    val keySwitch = encodedData[i].code
                    if (i % 2 == 0) {
                        encodedData[i] = (keySwitch xor k1).toChar()
                        k1 = (((k1 ushr 3) or (k1 shl 5)) xor encodedData[i].code) and 0xff
                    } else {
                        encodedData[i] = (keySwitch xor k2).toChar()
                        k2 = (((k2 ushr 3) or (k2 shl 5)) xor encodedData[i].code) and 0xff
                    }
                }

                // Interning and storing the result means later calls for the same slot skip
                // decryption and return the same instance.
                decodedTable[slot] = String(encodedData).intern()
            }
            // The slot is non-null here because it was either filled just above or already cached.
            return decodedTable[slot]!!
        }
    }
}
