package com.jetbrains.rd.ide.model

/** A colour as the protocol carries it; [RgbColor] is the plain kind. */
abstract class ColorModel
