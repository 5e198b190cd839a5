package com.jetbrains.rd.ide.model

/** A point in screen coordinates. */
data class ScreenPoint(val x: Int, val y: Int)
