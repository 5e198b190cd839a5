package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.rd.ide.model.u
import java.lang.annotation.Annotation
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

class BeToolbarBuilder {
  companion object {
    private lateinit var strings: Array<String>

    private lateinit var cache: Array<String?>

    // Decodes the encoded entry for the given id once and keeps the interned result in the cache.
    private fun decrypt(id: Int, first: Int, second: Int): String {
      val slot = ((id xor second) xor 0xffff9350.toInt()) and 0xFFFF
      if (cache[slot] == null) {
        val chars = strings[slot].toCharArray()
        val key = when (chars[0].code and 255) {
          0 -> 95
          1 -> 92
          2 -> 148
          3 -> 188
          4 -> 193
          5 -> 210
          6 -> 176
          7 -> 73
          8 -> 150
          9 -> 209
          10 -> 207
          11 -> 34
          12 -> 15
          13 -> 31
          14 -> 253
          15 -> 164
          16 -> 217
          17 -> 62
          18 -> 189
          19 -> 10
          20 -> 225
          21 -> 85
          22 -> 146
          23 -> 233
          24 -> 118
          25 -> 12
          26 -> 223
          27 -> 142
          28 -> 80
          29 -> 53
          30 -> 184
          31 -> 2
          32 -> 122
          33 -> 101
          34 -> 21
          35 -> 229
          36 -> 232
          37 -> 240
          38 -> 159
          39 -> 50
          40 -> 98
          41 -> 203
          42 -> 47
          43 -> 44
          44 -> 117
          45 -> 231
          46 -> 197
          47 -> 37
          48 -> 191
          49 -> 163
          50 -> 71
          51 -> 153
          52 -> 121
          53 -> 93
          54 -> 208
          55 -> 255
          56 -> 166
          57 -> 110
          58 -> 9
          59 -> 218
          60 -> 249
          61 -> 94
          62 -> 5
          63 -> 16
          64 -> 75
          65 -> 154
          66 -> 114
          67 -> 42
          68 -> 247
          69 -> 8
          70 -> 60
          71 -> 161
          72 -> 185
          73 -> 125
          74 -> 181
          75 -> 13
          76 -> 186
          77 -> 74
          78 -> 201
          79 -> 252
          80 -> 30
          81 -> 160
          82 -> 177
          83 -> 204
          84 -> 35
          85 -> 27
          86 -> 220
          87 -> 106
          88 -> 32
          89 -> 39
          90 -> 69
          91 -> 141
          92 -> 18
          93 -> 61
          94 -> 112
          95 -> 108
          96 -> 250
          97 -> 111
          98 -> 115
          99 -> 157
          100 -> 143
          101 -> 87
          102 -> 145
          103 -> 3
          104 -> 200
          105 -> 19
          106 -> 226
          107 -> 55
          108 -> 91
          109 -> 70
          110 -> 254
          111 -> 137
          112 -> 213
          113 -> 103
          114 -> 230
          115 -> 58
          116 -> 238
          117 -> 192
          118 -> 77
          119 -> 139
          120 -> 156
          121 -> 89
          122 -> 59
          123 -> 245
          124 -> 25
          125 -> 84
          126 -> 187
          127 -> 128
          128 -> 214
          129 -> 20
          130 -> 202
          131 -> 236
          132 -> 224
          133 -> 149
          134 -> 72
          135 -> 120
          136 -> 79
          137 -> 169
          138 -> 239
          139 -> 97
          140 -> 52
          141 -> 244
          142 -> 140
          143 -> 167
          144 -> 26
          145 -> 40
          146 -> 198
          147 -> 158
          148 -> 182
          149 -> 81
          150 -> 179
          151 -> 113
          152 -> 38
          153 -> 151
          154 -> 66
          155 -> 99
          156 -> 49
          157 -> 144
          158 -> 36
          159 -> 65
          160 -> 171
          161 -> 215
          162 -> 194
          163 -> 130
          164 -> 173
          165 -> 241
          166 -> 67
          167 -> 131
          168 -> 116
          169 -> 96
          170 -> 100
          171 -> 147
          172 -> 222
          173 -> 86
          174 -> 180
          175 -> 205
          176 -> 242
          177 -> 76
          178 -> 134
          179 -> 54
          180 -> 216
          181 -> 51
          182 -> 243
          183 -> 234
          184 -> 6
          185 -> 246
          186 -> 132
          187 -> 152
          188 -> 124
          189 -> 248
          190 -> 170
          191 -> 48
          192 -> 4
          193 -> 235
          194 -> 133
          195 -> 174
          196 -> 43
          197 -> 119
          198 -> 11
          199 -> 126
          200 -> 221
          201 -> 88
          202 -> 212
          203 -> 178
          204 -> 23
          205 -> 138
          206 -> 57
          207 -> 129
          208 -> 237
          209 -> 41
          210 -> 1
          211 -> 155
          212 -> 168
          213 -> 46
          214 -> 90
          215 -> 199
          216 -> 102
          217 -> 104
          218 -> 211
          219 -> 135
          220 -> 190
          221 -> 136
          222 -> 33
          223 -> 251
          224 -> 63
          225 -> 162
          226 -> 107
          227 -> 83
          228 -> 29
          229 -> 0
          230 -> 22
          231 -> 14
          232 -> 78
          233 -> 165
          234 -> 68
          235 -> 105
          236 -> 56
          237 -> 28
          238 -> 175
          239 -> 196
          240 -> 24
          241 -> 206
          242 -> 227
          243 -> 7
          244 -> 64
          245 -> 17
          246 -> 183
          247 -> 123
          248 -> 195
          249 -> 219
          250 -> 109
          251 -> 45
          252 -> 127
          253 -> 228
          254 -> 172
          else -> 82
        }
        val mixed = first xor second
        var k1 = (mixed and 255) - key
        if (k1 < 0) {
          k1 += 256
        }
        var k2 = ((mixed and 65535) ushr 8) - key
        if (k2 < 0) {
          k2 += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor k1).toChar()
            k1 = (((k1 ushr 3) or (k1 shl 5)) xor chars[i].code) and 255
          } else {
            chars[i] = (chars[i].code xor k2).toChar()
            k2 = (((k2 ushr 3) or (k2 shl 5)) xor chars[i].code) and 255
          }
        }
        cache[slot] = String(chars).intern()
      }
      return cache[slot]!!
    }

    private fun <T : Throwable> rethrow(throwable: Throwable): Nothing = throw throwable as T

    // Each link function binds its call site through u.a once and keeps it in its own cell.
    private fun linkIntArray(first: Long, second: Long): IntArray {
      val cell = Linkage.cells.get(0) ?: run {
        try {
          Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00FC", intArrayType()), null)
        } catch (error: LinkageError) {
          Linkage.keep(0, null, error)
        }
      }
      try {
        return (cell.get() as CallSite).target.invokeExact(first, second) as IntArray
      } catch (throwable: Throwable) {
        throw Linkage.pass(throwable)
      }
    }

    private fun bootstrapHandle(): MethodHandle {
      val cell = Linkage.cells.get(1) ?: run {
        try {
          Linkage.keep(1, MethodHandles.lookup().findStatic(u::class.java, "a", bootstrapType()), null)
        } catch (e: ReflectiveOperationException) {
          Linkage.keep(1, null, Linkage.failure(e))
        } catch (error: LinkageError) {
          Linkage.keep(1, null, error)
        }
      }
      return cell.get() as MethodHandle
    }

    private fun bootstrapType(): MethodType = MethodType.methodType(CallSite::class.java, arrayOf(MethodHandles.Lookup::class.java, String::class.java, MethodType::class.java))

    private fun intArrayType(): MethodType = MethodType.methodType(IntArray::class.java, arrayOf(java.lang.Long.TYPE, java.lang.Long.TYPE))

    private fun linkRuntimeException1(owner: Any?, first: Long, second: Long): RuntimeException {
      val cell = Linkage.cells.get(2) ?: run {
        try {
          Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00FC", runtimeExceptionType()), null)
        } catch (error: LinkageError) {
          Linkage.keep(2, null, error)
        }
      }
      try {
        return (cell.get() as CallSite).target.invokeExact(owner, first, second) as RuntimeException
      } catch (throwable: Throwable) {
        throw Linkage.pass(throwable)
      }
    }

    private fun runtimeExceptionType(): MethodType = MethodType.methodType(RuntimeException::class.java, arrayOf(Any::class.java, java.lang.Long.TYPE, java.lang.Long.TYPE))

    private fun linkRuntimeException2(owner: Any?, first: Long, second: Long): RuntimeException {
      val cell = Linkage.cells.get(3) ?: run {
        try {
          Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00FC", runtimeExceptionType()), null)
        } catch (error: LinkageError) {
          Linkage.keep(3, null, error)
        }
      }
      try {
        return (cell.get() as CallSite).target.invokeExact(owner, first, second) as RuntimeException
      } catch (throwable: Throwable) {
        throw Linkage.pass(throwable)
      }
    }

    private fun linkRuntimeException3(owner: Any?, first: Long, second: Long): RuntimeException {
      val cell = Linkage.cells.get(4) ?: run {
        try {
          Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00FC", runtimeExceptionType()), null)
        } catch (error: LinkageError) {
          Linkage.keep(4, null, error)
        }
      }
      try {
        return (cell.get() as CallSite).target.invokeExact(owner, first, second) as RuntimeException
      } catch (throwable: Throwable) {
        throw Linkage.pass(throwable)
      }
    }

    private fun linkRuntimeException4(owner: Any?, first: Long, second: Long): RuntimeException {
      val cell = Linkage.cells.get(5) ?: run {
        try {
          Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00FC", runtimeExceptionType()), null)
        } catch (error: LinkageError) {
          Linkage.keep(5, null, error)
        }
      }
      try {
        return (cell.get() as CallSite).target.invokeExact(owner, first, second) as RuntimeException
      } catch (throwable: Throwable) {
        throw Linkage.pass(throwable)
      }
    }

    private fun linkAnnotations(owner: Any?, first: Long, second: Long): Array<Annotation> {
      val cell = Linkage.cells.get(6) ?: run {
        try {
          Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00C8", annotationsType()), null)
        } catch (error: LinkageError) {
          Linkage.keep(6, null, error)
        }
      }
      try {
        return (cell.get() as CallSite).target.invokeExact(owner, first, second) as Array<Annotation>
      } catch (throwable: Throwable) {
        throw Linkage.pass(throwable)
      }
    }

    private fun annotationsType(): MethodType = MethodType.methodType(Array<Annotation>::class.java, arrayOf(Any::class.java, java.lang.Long.TYPE, java.lang.Long.TYPE))

    private fun linkRuntimeException5(owner: Any?, first: Long, second: Long): RuntimeException {
      val cell = Linkage.cells.get(7) ?: run {
        try {
          Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00FC", runtimeExceptionType()), null)
        } catch (error: LinkageError) {
          Linkage.keep(7, null, error)
        }
      }
      try {
        return (cell.get() as CallSite).target.invokeExact(owner, first, second) as RuntimeException
      } catch (throwable: Throwable) {
        throw Linkage.pass(throwable)
      }
    }

    private fun linkRuntimeException6(owner: Any?, first: Long, second: Long): RuntimeException {
      val cell = Linkage.cells.get(8) ?: run {
        try {
          Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00FC", runtimeExceptionType()), null)
        } catch (error: LinkageError) {
          Linkage.keep(8, null, error)
        }
      }
      try {
        return (cell.get() as CallSite).target.invokeExact(owner, first, second) as RuntimeException
      } catch (throwable: Throwable) {
        throw Linkage.pass(throwable)
      }
    }
  }
}
