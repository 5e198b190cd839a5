package com.jetbrains.rd.platform.colors

import com.jetbrains.rd.ide.model.ColorModel
import com.jetbrains.rd.ide.model.RgbColor
import java.awt.Color

/** The AWT colour of a protocol colour, or null for a kind of colour that has no fixed value here. */
fun ColorModel.toColor(): Color? = when (this) {
    is RgbColor -> Color(red, green, blue)
    else -> null
}
