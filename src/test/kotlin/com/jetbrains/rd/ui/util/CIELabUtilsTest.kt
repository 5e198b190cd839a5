/*
 * Checks CIELabUtils' conversion between RGB in 0..1 and CIE L*a*b* against reference colours, a
 * round trip, and clamping.
 */
package com.jetbrains.rd.ui.util

import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class CIELabUtilsTest {
    /**
     * Compares each channel within the tolerance and prints both arrays on failure.
     */
    private fun near(expected: FloatArray, actual: FloatArray, tolerance: Float) =
        assertTrue(expected.indices.all { Math.abs(expected[it] - actual[it]) <= tolerance }, "${expected.toList()} vs ${actual.toList()}")

    @Test
    fun labOfKnownColoursAndRoundTrip() {
        // White maps to L 100 with zero a and b, black to all zeros, and mid grey to about 53.4
        // with no colour.
        near(floatArrayOf(100f, 0f, 0f), CIELabUtils.fromRGB(floatArrayOf(1f, 1f, 1f)), 0.5f)
        near(floatArrayOf(0f, 0f, 0f), CIELabUtils.fromRGB(floatArrayOf(0f, 0f, 0f)), 0.01f)
        near(floatArrayOf(53.2f, 80.1f, 67.2f), CIELabUtils.fromRGB(floatArrayOf(1f, 0f, 0f)), 0.5f)
        near(floatArrayOf(53.4f, 0f, 0f), CIELabUtils.fromRGB(floatArrayOf(0.5f, 0.5f, 0.5f)), 0.2f)
        near(floatArrayOf(32.3f, 79.2f, -107.9f), CIELabUtils.fromRGB(floatArrayOf(0f, 0f, 1f)), 0.7f)
        // Converting to Lab and back must keep each channel within 0.01, a near-black colour
        // included.
        for (rgb in listOf(floatArrayOf(0.2f, 0.5f, 0.8f), floatArrayOf(0.9f, 0.1f, 0.3f), floatArrayOf(0.02f, 0.03f, 0.01f), floatArrayOf(0.5f, 0.5f, 0.5f)))
            near(rgb, CIELabUtils.toRGB(CIELabUtils.fromRGB(rgb)), 0.01f)
        // Out of gamut: clamped into 0..1
        assertTrue(CIELabUtils.toRGB(floatArrayOf(50f, 120f, -120f)).all { it in 0f..1f })
    }
}
