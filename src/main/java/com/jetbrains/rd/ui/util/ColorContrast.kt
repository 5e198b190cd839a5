package com.jetbrains.rd.ui.util

import java.awt.Color
import kotlin.math.abs

// Least lightness gap (CIELab L*, 0..100) a foreground keeps from its background
private const val MIN_LIGHTNESS_DIFFERENCE = 40f

/**
 * A foreground readable on [background]: a colour that did not come from the theme ([notThemed]) and is too
 * close in lightness to the background is moved away from it in CIELab, keeping its hue.
 */
fun getContrastedForegroundIfNotThemed(background: Color, foreground: Color, notThemed: Boolean): Color {
  // Theme colours are assumed to be matched to their background already and are returned
  // untouched.
  if (!notThemed) return foreground
  val bgLab = CIELabUtils.fromRGB(background.getRGBColorComponents(null))
  val fgLab = CIELabUtils.fromRGB(foreground.getRGBColorComponents(null))
  // Already far enough apart in lightness, so the colour is kept as it is.
  if (abs(fgLab[0] - bgLab[0]) >= MIN_LIGHTNESS_DIFFERENCE) return foreground
  // A dark background (L* below 50) gets a lighter foreground, any other gets a darker one. For
  // example, background L* 30 gives 70, and 80 gives 40.
  fgLab[0] = if (bgLab[0] < 50f) minOf(100f, bgLab[0] + MIN_LIGHTNESS_DIFFERENCE) else maxOf(0f, bgLab[0] - MIN_LIGHTNESS_DIFFERENCE)
  val rgb = CIELabUtils.toRGB(fgLab)
  // Only lightness changed, and the original alpha is carried over.
  return Color(rgb[0], rgb[1], rgb[2], foreground.alpha / 255f)
}
