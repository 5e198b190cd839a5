/*
 * Converts colors between sRGB channels and CIE L*a*b*, going through XYZ under a D65 white point.
 * fromRGB linearizes each channel, maps it to XYZ, clamps the result and applies labF companding.
 * toRGB inverts the companding, clamps XYZ, applies the inverse matrix and gamma encoding, and
 * clamps each channel to 0..1. Both read only indices 0..2 and return new arrays.
 */
package com.jetbrains.rd.ui.util

object CIELabUtils {
  /**
   * D65 reference white: XYZ is clamped to these bounds and divided by them in XYZtoLab.
   */
  private val xyz_D65: FloatArray = floatArrayOf(0.9505f, 1.0f, 1.089f)

  fun fromRGB(rgbvalue: FloatArray): FloatArray {
    return XYZtoLab(RGBtoXYZ(rgbvalue))
  }

  fun toRGB(colorvalue: FloatArray): FloatArray {
    return XYZtoRGB(LabtoXYZ(colorvalue))
  }

  private fun RGBtoXYZ(rgb: FloatArray): FloatArray {
    val r = rgb[0]
    val g = rgb[1]
    val b = rgb[2]
    // Above 0.04045 the power curve applies, e.g. r=0.5 gives (0.555/1.055)^2.4 ≈ 0.214; below it
    // the linear segment applies.
    var R = if (r > 0.04045f) {
      Math.pow(((r.toDouble() + 0.055) / 1.055), 2.4).toFloat()
    } else {
        r / 12.92f
    }
    var G = if (g > 0.04045f) {
      Math.pow(((g.toDouble() + 0.055) / 1.055), 2.4).toFloat()
    } else {
        g / 12.92f
    }
    var B = if (b > 0.04045f) {
      Math.pow(((b.toDouble() + 0.055) / 1.055), 2.4).toFloat()
    } else {
        b / 12.92f
    }
    var x = R * 0.4124f + G * 0.3576f + B * 0.1805f
    val y = R * 0.2126f + G * 0.7152f + B * 0.0722f
    val z = R * 0.0193f + G * 0.1192f + B * 0.9505f
    // Clamping keeps XYZ within zero and the white point, so the ratios in XYZtoLab stay between 0
    // and 1.
    x = if (x > 0.9505f) {
      0.9505f
    } else if (x < 0.0f) {
        0.0f
    } else {
        x
    }
    val y1: Float = if (y > 1.0f) {
      1.0f
    } else if (y < 0.0f) {
        0.0f
    } else {
        y
    }
    val z1: Float = if (z > 1.089f) {
      1.089f
    } else if (z < 0.0f) {
        0.0f
    } else {
        z
    }
    return floatArrayOf(x, y1, z1)
  }

  private fun XYZtoLab(xyz: FloatArray): FloatArray {
    val x = xyz[0]
    val y = xyz[1]
    val z = xyz[2]
    val xr = x / xyz_D65[0]
    val yr = y / xyz_D65[1]
    val zr = z / xyz_D65[2]
    // For white (0.9505, 1, 1.089) every ratio is 1, giving L=100 and a=b=0.
    val L = (116 * labF(yr)) - 16
    val a = 500 * ((labF(xr)) - (labF(yr)))
    val b = 200 * ((labF(yr)) - (labF(zr)))
    return floatArrayOf(L, a, b)
  }

  private fun LabtoXYZ(lab: FloatArray): FloatArray {
    val epsilon = 6.0f / 29.0f
    val L = lab[0]
    val a = lab[1]
    val b = lab[2]
    val fy = (L + 16.0f) / 116.0f
    val fx = fy + (a / 500.0f)
    val fz = fy - (b / 200.0f)
    // Inverts labF: a cube above 6/29, and a linear segment below it.
    val Xr = if (fx > epsilon) {
      xyz_D65[0] * (fx * fx * fx)
    } else {
      (fx - 4f / 29f) * 3 * (epsilon * epsilon) * xyz_D65[0]
    }
    val Yr = if (fy > epsilon) {
      xyz_D65[1] * (fy * fy * fy)
    } else {
      (fy - 4f / 29f) * 3 * (epsilon * epsilon) * xyz_D65[1]
    }
    val Zr = if (fz > epsilon) {
      xyz_D65[2] * (fz * fz * fz)
    } else {
      (fz - 4f / 29f) * 3 * (epsilon * epsilon) * xyz_D65[2]
    }

    val x = if (Xr > 0.9505f) {
      0.9505f
    } else if (Xr < 0.0f) {
      0.0f
    } else {
      Xr
    }
    val y = if (Yr > 1.0f) {
      1.0f
    } else if (Yr < 0.0f) {
      0.0f
    } else {
      Yr
    }
    val z = if (Zr > 1.089f) {
      1.089f
    } else if (Zr < 0.0f) {
      0.0f
    } else {
      Zr
    }
    return floatArrayOf(x, y, z)
  }

  private fun XYZtoRGB(xyz: FloatArray): FloatArray {
    val x = xyz[0]
    val y = xyz[1]
    val z = xyz[2]
    val R = 3.241f * x - 1.5374f * y - 0.4986f * z
    val G = -0.9692f * x + 1.876f * y + 0.0416f * z
    val B = 0.0556f * x - 0.204f * y + 1.057f * z
    val rgb = floatArrayOf(R, G, B)
    for (i in 0..2) {
      // 0.0031308 is the linear-light counterpart of the 0.04045 threshold used in RGBtoXYZ.
      rgb[i] = if (rgb[i] <= 0.0031308f) {
        12.92f * rgb[i]
      } else {
        val power = Math.pow(rgb[i].toDouble(), (1 / 2.4)).toFloat()
        1.055f * power - 0.055f
      }
      // Out-of-gamut Lab values can give channels outside 0..1, so they are clamped here.
      if (rgb[i] > 1.0f) {
        rgb[i] = 1.0f
      }
      if (rgb[i] < 0.0f) {
        rgb[i] = 0.0f
      }
    }
    return rgb
  }

  // Lab companding function: cube root above the threshold, linear segment below it
  private fun labF(t: Float) : Float {
    // 0.008856 is (6/29)^3, where the linear segment meets the cube root.
    return if (t > 0.008856f ) {
      Math.pow(t.toDouble(), 1.0/3.0).toFloat()
    } else {
      (7.787f * t + 4f / 29f)
    }
  }
}
