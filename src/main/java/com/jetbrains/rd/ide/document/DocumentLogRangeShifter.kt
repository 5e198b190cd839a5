/*
 * Maps a text range or a single offset, recorded against an earlier document version, onto the
 * current text by replaying every later change in the synchronizer's log. Both shiftRange and
 * shiftOnePoint first confirm through checkVersions that the starting version is still in the log.
 * If it is not, they return an invalid result: Range.invalidRange or -1. Each newer change either
 * moves the ends by its length delta, leaves them alone, or makes the method give up when the
 * change cuts through the tracked text or is a reset. The companion object holds a small string
 * table used only for assertion and exception messages; it is unpacked once at class load and each
 * entry is decoded on first use and then cached.
 */
package com.jetbrains.rd.ide.document

import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import com.jetbrains.rd.ide.model.RdDocumentChange
import com.jetbrains.rd.ide.model.RdDocumentChangeBase
import com.jetbrains.rd.ide.model.RdDocumentVersion
import com.jetbrains.rd.ide.model.RdResetDocumentChange
import com.jetbrains.rd.ide.model.RdTextModificationKind
import com.jetbrains.rd.platform.Range
import com.jetbrains.rd.platform.util.IDocumentRangeShifter

class DocumentLogRangeShifter(override val documentSynchronizer: ProtocolDocumentSynchronizer) : IDocumentRangeShifter {
    /**
     * Read from the synchronizer on every access rather than cached, so each shift sees the log as
     * it stands at call time.
     */
    private val documentLog: DocumentLog
        get() = documentSynchronizer.documentLog

    /**
     * Nothing to trim here: this class keeps no history of its own, and every entry it reads comes
     * from the synchronizer's log.
     */
    override fun shrinkHistory() {}

    /**
     * Precondition: the range is normalized; this is checked only when JVM assertions are enabled.
     * isVerifiable makes a change lying wholly inside the range invalidate it instead of resizing
     * it. The greedy flags decide whether text inserted exactly at an end is absorbed into the
     * range.
     */
    override fun shiftRange(v: AbstractDocumentVersion, range: Range, isVerifiable: Boolean, isGreedyToLeft: Boolean, isGreedyToRight: Boolean): Range
    {
        assert(range.isNormalized) { decryptString(-143074267, 143088598, 143079681) + range + decryptString(-143074266, 143081669, 143079681) }

        // Only RdDocumentVersion is supported; any other AbstractDocumentVersion fails this cast
        // with ClassCastException.
        val version = v as RdDocumentVersion
        if (!checkVersions(version))
        {
          return Range.invalidRange
        }

        var start = range.start
        var end = range.end

        // Entries at or below the range's version are already reflected in its offsets and are
        // skipped. Every later change is applied in the order the log yields them, and each one
        // moves the running start and end.
        for ((documentVersion, change) in documentLog)
        {
            val currentVersion = documentVersion.value
            if (currentVersion <= version.value) continue
            
            // A reset replaces the whole text, so no offset carries across it.
            if (change is RdResetDocumentChange)
            {
              return Range.invalidRange
            }
            else if (change is RdDocumentChange)
            {
                // Example: replacing "ab" at offset 4 with "xyz" gives oldLength 2, newLength 3,
                // changeEnd 6 and lengthDelta +1.
                val oldLength = change.oldText.length
                val newLength = change.newText.length
                val changeOffset = change.offset
                val changeEnd = changeOffset + oldLength
                val lengthDelta = newLength - oldLength

                // a move inserts text taken from moveOffset; find where the moved text started before the move
                val isMoveOperation = oldLength == 0 && change.moveOffset != changeOffset
                val moveSourceStart = if (change.moveOffset <= changeOffset) change.moveOffset else change.moveOffset - newLength
                if (isMoveOperation && moveSourceStart <= start && end <= moveSourceStart + newLength)
                {
                    // this range was moved by the transposition
                    val delta = changeOffset - moveSourceStart
                    start += delta
                    end += delta
                }
                else if (end == changeOffset && (change.modificationKind == RdTextModificationKind.RightSide || isGreedyToRight))
                {
                    end += lengthDelta
                }
                else if (end <= changeOffset)
                {
                    // pass
                }
                else if (start == changeEnd && (change.modificationKind == RdTextModificationKind.LeftSide || isGreedyToLeft))
                {
                    end += lengthDelta
                }
                else if (start < changeEnd)
                {
                    if (start > changeOffset)
                    {
                    // range starts inside the changed text
                        return Range.invalidRange
                    }

                    if (changeEnd > end)
                    {
                    // change overlaps the end of the range
                        return Range.invalidRange
                    }

                    if (isVerifiable)
                    {
                        return Range.invalidRange
                    }

                    // change lies inside the range
                    end += lengthDelta
                }
                else
                {
                    // full shift
                    start += lengthDelta
                    end += lengthDelta
                }
            }
            else
            {
                // A change of any other type is treated as a programming error and thrown, unlike
                // resets and overlaps, which only yield an invalid range.
                throw IllegalStateException(decryptString(-143074265, 143075815, 143079681) + change)
            }
        }

        return Range(start, end)
    }

    /**
     * Returns -1 when the version is no longer logged, when a reset follows it, or when a later
     * change replaces the text around the point. isStickingToRight matters only for a pure
     * insertion exactly at the point.
     */
    override fun shiftOnePoint(v: AbstractDocumentVersion, offset: Int, isStickingToRight: Boolean): Int
    {
        val version = v as RdDocumentVersion
        if (!checkVersions(version))
        {
            return -1
        }

        var newOffset = offset

        for ((documentVersion, change) in documentLog)
        {
            val currentVersion = documentVersion.value
            if (currentVersion <= version.value) continue

            if (change is RdResetDocumentChange)
            {
                return -1
            }

            if (change !is RdDocumentChange)
            {
                throw IllegalStateException(decryptString(624435368, -624436157, -624441975) + change)
            }

            val oldLength = change.oldText.length
            val newLength = change.newText.length
            val changeOffset = change.offset
            val changeEnd = changeOffset + oldLength
            val lengthDelta = newLength - oldLength

            // Example: at offset 7 with 3 chars inserted at 7, a non-sticking point stays at 7. A
            // sticking point falls through to the third branch and becomes 10.
            if (newOffset < changeOffset || newOffset == changeOffset && !(isStickingToRight && oldLength == 0))
            {
            // Ignore
            }
            else if (newOffset > changeEnd || newOffset == changeEnd && oldLength > 0)
            {
            // shift the point
                newOffset += lengthDelta
            }
            else if (isStickingToRight && oldLength == 0)
            {
                // Reached only when the point equals the offset of a pure insertion, because with
                // oldLength 0 any larger offset already matched the previous branch.
                newOffset += lengthDelta
            }
            else
            {
                // What remains is changeOffset < offset < changeEnd: the point's text was
                // replaced, so it has no position in the new text.
                return -1
            }
        }
        return newOffset
    }

    /**
     * True exactly when the log still holds the starting version. Once that version leaves the
     * log, nothing recorded against it can be shifted.
     */
    private fun checkVersions(initialRangeVersion: RdDocumentVersion): Boolean {
        if (documentLog.contains(initialRangeVersion))
        {
            return true
        }
        return false
    }

    companion object {
        /**
         * Packed entries, filled in by index; a slot stays null if no entry reaches it.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Lazily filled cache of decoded entries, using the same indices as encryptedStrings.
         */
        private val decryptedStrings: Array<String?>

        /**
         * Runs once at class load. The second unpack continues at the slot count returned by the
         * first, so the two batches fill consecutive slots.
         */
        init {
            val strings = arrayOfNulls<String>(6)
            var count = 0
            count = unpackStrings("", 5, 17, strings, count)
            unpackStrings("", 30, 125, strings, count)
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(6)
        }

        // Entries are stored back to back; every entry after the first is preceded by a char holding its length
        private fun unpackStrings(packed: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            var index = 0
            while (index < packed.length) {
                val chars = packed.substring(index, index + length).toCharArray()
                for (j in chars.indices) {
                    val mask = when (j % 7) {
                        0 -> 1
                        1 -> 95
                        2 -> 102
                        3 -> 62
                        4 -> 16
                        5 -> 25
                        else -> 21
                    }
                    chars[j] = (chars[j].code xor (seed xor mask)).toChar()
                }
                target[count++] = String(chars).intern()
                index += length
                // Stops right after the last entry, so no length char is read past the end.
                if (index >= packed.length) return count
                length = packed[index].code
                index++
            }
            return count
        }

        /**
         * The slot index is the low 16 bits of id, key and a constant XORed together. An index
         * outside the table returns "" without decoding. Each slot is decoded at most once and
         * afterwards served from decryptedStrings.
         */
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            val index = (id xor key xor 0xffffe525.toInt()) and 0xffff
            val encrypted = encryptedStrings.getOrNull(index) ?: return ""
            if (decryptedStrings[index] == null) {
                val chars = encrypted.toCharArray()
                // A 256-entry lookup on the low byte of the entry's first char picks the shift
                // subtracted from both starting keys.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 195
                    1 -> 48
                    2 -> 219
                    3 -> 190
                    4 -> 27
                    5 -> 33
                    6 -> 69
                    7 -> 135
                    8 -> 116
                    9 -> 6
                    10 -> 216
                    11 -> 217
                    12 -> 186
                    13 -> 172
                    14 -> 203
                    15 -> 59
                    16 -> 193
                    17 -> 77
                    18 -> 148
                    19 -> 119
                    20 -> 35
                    21 -> 74
                    22 -> 38
                    23 -> 170
                    24 -> 2
                    25 -> 40
                    26 -> 221
                    27 -> 142
                    28 -> 41
                    29 -> 79
                    30 -> 158
                    31 -> 60
                    32 -> 42
                    33 -> 109
                    34 -> 137
                    35 -> 229
                    36 -> 91
                    37 -> 72
                    38 -> 26
                    39 -> 139
                    40 -> 130
                    41 -> 78
                    42 -> 182
                    43 -> 154
                    44 -> 197
                    45 -> 18
                    46 -> 223
                    47 -> 112
                    48 -> 127
                    49 -> 108
                    50 -> 226
                    51 -> 25
                    52 -> 118
                    53 -> 46
                    54 -> 240
                    55 -> 222
                    56 -> 52
                    57 -> 94
                    58 -> 138
                    59 -> 244
                    60 -> 248
                    61 -> 183
                    62 -> 21
                    63 -> 151
                    64 -> 53
                    65 -> 234
                    66 -> 95
                    67 -> 56
                    68 -> 96
                    69 -> 211
                    70 -> 17
                    71 -> 145
                    72 -> 29
                    73 -> 212
                    74 -> 159
                    75 -> 13
                    76 -> 49
                    77 -> 111
                    78 -> 32
                    79 -> 215
                    80 -> 200
                    81 -> 106
                    82 -> 114
                    83 -> 83
                    84 -> 31
                    85 -> 85
                    86 -> 64
                    87 -> 177
                    88 -> 196
                    89 -> 84
                    90 -> 174
                    91 -> 36
                    92 -> 71
                    93 -> 82
                    94 -> 136
                    95 -> 9
                    96 -> 254
                    97 -> 68
                    98 -> 218
                    99 -> 242
                    100 -> 43
                    101 -> 164
                    102 -> 98
                    103 -> 239
                    104 -> 155
                    105 -> 168
                    106 -> 152
                    107 -> 93
                    108 -> 65
                    109 -> 62
                    110 -> 54
                    111 -> 34
                    112 -> 192
                    113 -> 245
                    114 -> 22
                    115 -> 102
                    116 -> 134
                    117 -> 45
                    118 -> 187
                    119 -> 173
                    120 -> 15
                    121 -> 150
                    122 -> 149
                    123 -> 184
                    124 -> 220
                    125 -> 213
                    126 -> 163
                    127 -> 201
                    128 -> 67
                    129 -> 243
                    130 -> 8
                    131 -> 80
                    132 -> 252
                    133 -> 101
                    134 -> 30
                    135 -> 206
                    136 -> 121
                    137 -> 66
                    138 -> 131
                    139 -> 103
                    140 -> 132
                    141 -> 207
                    142 -> 204
                    143 -> 161
                    144 -> 194
                    145 -> 76
                    146 -> 255
                    147 -> 1
                    148 -> 100
                    149 -> 90
                    150 -> 105
                    151 -> 58
                    152 -> 123
                    153 -> 160
                    154 -> 87
                    155 -> 39
                    156 -> 73
                    157 -> 191
                    158 -> 253
                    159 -> 241
                    160 -> 104
                    161 -> 176
                    162 -> 133
                    163 -> 231
                    164 -> 107
                    165 -> 225
                    166 -> 143
                    167 -> 51
                    168 -> 147
                    169 -> 189
                    170 -> 63
                    171 -> 19
                    172 -> 86
                    173 -> 167
                    174 -> 28
                    175 -> 141
                    176 -> 16
                    177 -> 236
                    178 -> 37
                    179 -> 251
                    180 -> 88
                    181 -> 171
                    182 -> 233
                    183 -> 50
                    184 -> 146
                    185 -> 81
                    186 -> 120
                    187 -> 124
                    188 -> 169
                    189 -> 199
                    190 -> 238
                    191 -> 89
                    192 -> 144
                    193 -> 214
                    194 -> 181
                    195 -> 179
                    196 -> 44
                    197 -> 110
                    198 -> 175
                    199 -> 209
                    200 -> 202
                    201 -> 7
                    202 -> 180
                    203 -> 0
                    204 -> 208
                    205 -> 10
                    206 -> 117
                    207 -> 228
                    208 -> 166
                    209 -> 113
                    210 -> 75
                    211 -> 205
                    212 -> 178
                    213 -> 122
                    214 -> 210
                    215 -> 153
                    216 -> 97
                    217 -> 188
                    218 -> 4
                    219 -> 224
                    220 -> 157
                    221 -> 230
                    222 -> 250
                    223 -> 92
                    224 -> 156
                    225 -> 3
                    226 -> 47
                    227 -> 5
                    228 -> 227
                    229 -> 237
                    230 -> 11
                    231 -> 246
                    232 -> 128
                    233 -> 198
                    234 -> 232
                    235 -> 23
                    236 -> 162
                    237 -> 55
                    238 -> 185
                    239 -> 165
                    240 -> 20
                    241 -> 24
                    242 -> 235
                    243 -> 99
                    244 -> 61
                    245 -> 70
                    246 -> 140
                    247 -> 115
                    248 -> 12
                    249 -> 126
                    250 -> 247
                    251 -> 129
                    252 -> 57
                    253 -> 14
                    254 -> 249
                    else -> 125
                }
                // The two starting keys come from the low and second bytes of seed xor key, minus
                // shift, wrapped into 0..255. For example, a byte of 10 with a shift of 30 gives
                // 236.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each char, its key is rotated
                // right by 3 within a byte and XORed with the decoded char, so every output
                // depends on earlier chars of the same parity.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Interned and cached, so later calls for this slot return the same instance
                // without decoding.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
