package com.jetbrains.rd.ide.model

/** An opaque colour given by its components, each 0..255. */
data class RgbColor(val red: Int, val green: Int, val blue: Int) : ColorModel()
