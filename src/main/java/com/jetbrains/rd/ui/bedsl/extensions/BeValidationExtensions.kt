/*
 * Adds validation rules to combo boxes and text boxes, and gets the extension keys it needs from a
 * packed string table. The four typed overloads turn a Boolean check or a message-returning check
 * into a `(String) -> String?` rule. They all pass through the generic overloads, which wrap the
 * rule in CustomValidationRule and hand it to tryAddRule. tryAddRule finds or creates a
 * ValidationRules extension on the control, keyed by a decodeString result, and appends the rule.
 * The string table is unpacked once when the file's properties are initialized, and decodeString
 * then unmasks single entries on demand into a parallel cache.
 */
package com.jetbrains.rd.ui.bedsl.extensions

import com.intellij.util.ui.JBScalableIcon
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControlWithValidation
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * Adapts a Boolean predicate to the message-returning form: a passing value maps to null, meaning
 * no error, and a failing one maps to errorMessage. The receiver is cast up to
 * BeControlWithValidation to reach the generic overload with T fixed to String, and the same
 * object is cast back so calls can be chained.
 */
fun BeComboBox.withValidationRule(lifetime: Lifetime, validate: (String) -> Boolean, errorMessage: String, shouldBeGuarded: Boolean, validationState: ValidationStates = ValidationStates.validationError, customIcon: JBScalableIcon? = null) : BeComboBox = (this as BeControlWithValidation).withValidationRule<BeControlWithValidation, String>(lifetime, {if(validate(it)) null else errorMessage}, shouldBeGuarded, validationState, customIcon) as BeComboBox

/**
 * Same as the overload above, except the caller's check already returns null for valid input or an
 * error message otherwise, so it is passed through unchanged.
 */
fun BeComboBox.withValidationRule(lifetime: Lifetime, validate: (String) -> String?, shouldBeGuarded: Boolean, validationState: ValidationStates = ValidationStates.validationError, customIcon: JBScalableIcon? = null) : BeComboBox = (this as BeControlWithValidation).withValidationRule<BeControlWithValidation, String>(lifetime, validate, shouldBeGuarded, validationState, customIcon) as BeComboBox

/**
 * Text-box twin of the combo-box predicate overload: true yields no error (null), false yields
 * errorMessage.
 */
fun BeTextBox.withValidationRule(lifetime: Lifetime, validate: (String) -> Boolean, errorMessage: String, shouldBeGuarded: Boolean, validationState: ValidationStates = ValidationStates.validationError, customIcon: JBScalableIcon? = null) : BeTextBox = (this as BeControlWithValidation).withValidationRule<BeControlWithValidation, String>(lifetime, {if(validate(it)) null else errorMessage}, shouldBeGuarded, validationState, customIcon) as BeTextBox

/**
 * Text-box twin of the message-returning overload; the check is forwarded as is and the receiver
 * is returned after the cast back.
 */
fun BeTextBox.withValidationRule(lifetime: Lifetime, validate: (String) -> String?, shouldBeGuarded: Boolean, validationState: ValidationStates = ValidationStates.validationError, customIcon: JBScalableIcon? = null) : BeTextBox = (this as BeControlWithValidation).withValidationRule<BeControlWithValidation, String>(lifetime, validate, shouldBeGuarded, validationState, customIcon) as BeTextBox

/**
 * Packs the check, the validation state and the guard flag into a CustomValidationRule, passing
 * null for its third argument, then delegates to the rule-based overload.
 */
fun <TControlType : BeControlWithValidation, T> TControlType.withValidationRule(lifetime: Lifetime, validate: (T) -> String?, shouldBeGuarded: Boolean, validationState: ValidationStates = ValidationStates.validationError, customIcon: JBScalableIcon? = null) : TControlType = this.withValidationRule(lifetime, CustomValidationRule(validate, validationState, null, shouldBeGuarded))

/**
 * Registers an already-built rule and returns the receiver unchanged, so several rules can be
 * chained on one control.
 */
fun <TControlType : BeControlWithValidation, T> TControlType.withValidationRule(lifetime: Lifetime, rule: IValidationRule<T>) : TControlType {
    tryAddRule(this, lifetime, rule)
    return this
}

/**
 * Only BeComboBox and BeTextBox receivers get the rule; any other BeControlWithValidation passes
 * both checks without effect, and the rule is dropped.
 */
private fun <T> tryAddRule(control: BeControlWithValidation, lifetime: Lifetime, rule: IValidationRule<T>) {
    if (control is BeComboBox) {
        // getOrCreateExtension runs the factory only when no ValidationRules exists under this
        // key. So the first call's lifetime and closure go into the collection, and later calls
        // just append to the same rules list. The two decodeString calls differ in id and seed, so
        // they resolve different table entries.
        control.getOrCreateExtension(decodeString(-683792190 + 53391, 683792190 - 50458, 38586669941500L.toInt()), ValidationRules::class) { ValidationRules(control, BeValidationExtensionsTryAddRuleClosure1x1, lifetime) }.rules.add(rule)
    }
    if (control is BeTextBox)
        control.getOrCreateExtension(decodeString(-683792190 + 53396, -683792190 + 27474, 38586669941500L.toInt()), ValidationRules::class) { ValidationRules(control, BeValidationExtensionsTryAddRuleClosure2x1, lifetime) }.rules.add(rule)
}

/**
 * Built eagerly during file initialization; decodeString reads its entries by index.
 */
private val encodedStrings: Array<String?> = unpackStrings()

/**
 * Cache parallel to encodedStrings: slot i holds the unmasked form of entry i, or null until first
 * requested.
 */
private val decodedStrings = arrayOfNulls<String>(13)

// Fills the string table from the two packed blobs.
private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(13)
    // The count returned from the first blob becomes the start index of the second, so the second
    // blob's entries follow the first's in the same array.
    val count = unpackBlob("", 24, 29, strings, 0)
    unpackBlob("", 20, 95, strings, count)
    return strings
}

// Splits a packed blob into length-prefixed chunks and unmasks each chunk with the given key.
private fun unpackBlob(blob: String, firstLength: Int, key: Int, target: Array<String?>, startIndex: Int): Int {
    // Chunk layout: the first chunk's length is given by firstLength; after each chunk, one
    // character's code gives the next chunk's length.
    var index = startIndex
    var position = 0
    var length = firstLength
    if (blob.isEmpty()) return index
    while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        var j = 0
        do {
            // The mask cycles with period 7 over character positions, so position 9 uses the same
            // mask as position 2.
            val mask = when (j % 7) {
                0 -> 16
                1 -> 16
                2 -> 86
                3 -> 60
                4 -> 87
                5 -> 11
                else -> 82
            }
            // Each character is XORed with the blob key combined with the positional mask; since
            // XOR is its own inverse, applying the same step again restores the input.
            chars[j] = (chars[j].code xor (key xor mask)).toChar()
            j++
        } while (j < chars.size)
        // Entries are interned, so equal strings share one instance.
        target[index++] = String(chars).intern()
        position += length
        // Reaching or passing the end of the blob ends the loop; the returned index is one past
        // the last entry written.
        if (position >= blob.length) {
            return index
        }
        // The length prefix is a full char code, so a single chunk may be up to 65535 characters
        // long.
        length = blob[position].code
        position++
    }
}

// Decodes a table entry on first use and caches the result.
private fun decodeString(id: Int, seed: Int, salt: Int): String {
    // The id is XORed with salt and a fixed constant and cut to 16 bits. getOrNull then turns any
    // index outside the 13-entry tables into a cache miss, and then into a return of "".
    val index = (id xor salt xor 0xffffbba6.toInt()) and 0xffff
    if (decodedStrings.getOrNull(index) == null) {
        val chars = encodedStrings.getOrNull(index)?.toCharArray() ?: return ""
        // The first character's low byte picks a shift from a 256-way lookup; the else branch
        // covers the one remaining byte value.
        val shift = when (chars[0].code and 0xff) {
            0 -> 252
            1 -> 18
            2 -> 0
            3 -> 48
            4 -> 235
            5 -> 168
            6 -> 155
            7 -> 40
            8 -> 228
            9 -> 106
            10 -> 176
            11 -> 231
            12 -> 154
            13 -> 123
            14 -> 21
            15 -> 12
            16 -> 153
            17 -> 195
            18 -> 33
            19 -> 59
            20 -> 60
            21 -> 137
            22 -> 160
            23 -> 41
            24 -> 180
            25 -> 49
            26 -> 194
            27 -> 22
            28 -> 246
            29 -> 31
            30 -> 36
            31 -> 43
            32 -> 4
            33 -> 201
            34 -> 226
            35 -> 215
            36 -> 64
            37 -> 240
            38 -> 2
            39 -> 248
            40 -> 14
            41 -> 151
            42 -> 158
            43 -> 44
            44 -> 145
            45 -> 192
            46 -> 216
            47 -> 229
            48 -> 196
            49 -> 109
            50 -> 221
            51 -> 124
            52 -> 98
            53 -> 165
            54 -> 117
            55 -> 197
            56 -> 140
            57 -> 190
            58 -> 251
            59 -> 127
            60 -> 219
            61 -> 54
            62 -> 92
            63 -> 56
            64 -> 183
            65 -> 87
            66 -> 149
            67 -> 23
            68 -> 162
            69 -> 101
            70 -> 142
            71 -> 94
            72 -> 237
            73 -> 169
            74 -> 244
            75 -> 200
            76 -> 26
            77 -> 38
            78 -> 148
            79 -> 171
            80 -> 46
            81 -> 144
            82 -> 62
            83 -> 218
            84 -> 141
            85 -> 209
            86 -> 55
            87 -> 157
            88 -> 182
            89 -> 207
            90 -> 188
            91 -> 164
            92 -> 57
            93 -> 163
            94 -> 232
            95 -> 72
            96 -> 187
            97 -> 167
            98 -> 68
            99 -> 102
            100 -> 69
            101 -> 11
            102 -> 89
            103 -> 181
            104 -> 147
            105 -> 113
            106 -> 84
            107 -> 85
            108 -> 223
            109 -> 91
            110 -> 88
            111 -> 238
            112 -> 193
            113 -> 105
            114 -> 159
            115 -> 103
            116 -> 19
            117 -> 24
            118 -> 131
            119 -> 211
            120 -> 17
            121 -> 80
            122 -> 166
            123 -> 1
            124 -> 203
            125 -> 135
            126 -> 66
            127 -> 150
            128 -> 61
            129 -> 126
            130 -> 224
            131 -> 95
            132 -> 242
            133 -> 27
            134 -> 233
            135 -> 51
            136 -> 74
            137 -> 146
            138 -> 118
            139 -> 99
            140 -> 71
            141 -> 29
            142 -> 234
            143 -> 247
            144 -> 30
            145 -> 208
            146 -> 45
            147 -> 83
            148 -> 205
            149 -> 13
            150 -> 143
            151 -> 179
            152 -> 15
            153 -> 8
            154 -> 108
            155 -> 241
            156 -> 111
            157 -> 121
            158 -> 212
            159 -> 78
            160 -> 42
            161 -> 47
            162 -> 125
            163 -> 213
            164 -> 114
            165 -> 161
            166 -> 16
            167 -> 73
            168 -> 110
            169 -> 206
            170 -> 156
            171 -> 170
            172 -> 173
            173 -> 249
            174 -> 97
            175 -> 67
            176 -> 3
            177 -> 217
            178 -> 63
            179 -> 34
            180 -> 86
            181 -> 96
            182 -> 107
            183 -> 178
            184 -> 93
            185 -> 104
            186 -> 230
            187 -> 185
            188 -> 227
            189 -> 9
            190 -> 177
            191 -> 222
            192 -> 81
            193 -> 90
            194 -> 50
            195 -> 253
            196 -> 116
            197 -> 65
            198 -> 20
            199 -> 214
            200 -> 112
            201 -> 204
            202 -> 245
            203 -> 255
            204 -> 122
            205 -> 5
            206 -> 184
            207 -> 172
            208 -> 79
            209 -> 132
            210 -> 239
            211 -> 175
            212 -> 136
            213 -> 139
            214 -> 134
            215 -> 7
            216 -> 25
            217 -> 250
            218 -> 191
            219 -> 119
            220 -> 82
            221 -> 130
            222 -> 152
            223 -> 129
            224 -> 174
            225 -> 202
            226 -> 220
            227 -> 6
            228 -> 77
            229 -> 199
            230 -> 138
            231 -> 70
            232 -> 133
            233 -> 76
            234 -> 10
            235 -> 52
            236 -> 53
            237 -> 243
            238 -> 225
            239 -> 186
            240 -> 28
            241 -> 210
            242 -> 32
            243 -> 37
            244 -> 100
            245 -> 198
            246 -> 75
            247 -> 254
            248 -> 120
            249 -> 115
            250 -> 39
            251 -> 35
            252 -> 58
            253 -> 128
            254 -> 236
            else -> 189
        }
        // Two starting keys come from seed xor salt: even from its low byte, odd from its second
        // byte, each reduced by shift and wrapped into 0..255. For example, a low byte of 10 with
        // a shift of 252 gives −242, plus 256, which is 14.
        val mixed = seed xor salt
        var even = (mixed and 0xff) - shift
        if (even < 0) {
            even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
            odd += 256
        }
        // Even positions use the even key and odd positions the odd key. After each character,
        // that key is rotated right by 3 within 8 bits and XORed with the character just produced.
        // Each key therefore depends on every earlier output of the same parity, so decoding must
        // go strictly left to right.
        for (j in chars.indices) {
            if (j % 2 == 0) {
                chars[j] = (chars[j].code xor even).toChar()
                even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
            } else {
                chars[j] = (chars[j].code xor odd).toChar()
                odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
            }
        }
        decodedStrings[index] = String(chars).intern()
    }
    // The non-null assertion holds because a miss either returned "" early or filled this slot
    // just above.
    return decodedStrings[index]!!
}
