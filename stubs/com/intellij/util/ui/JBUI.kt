// Stand-in for the host IDE platform's JBUI: scaling, borders and theme colours over plain Swing's UIManager.
package com.intellij.util.ui

import com.intellij.ui.ColorUtil
import java.awt.Color
import javax.swing.UIManager
import javax.swing.border.EmptyBorder
import kotlin.math.roundToInt

object JBUI {
    /** The user scale factor: the "sun.java2d.uiScale" system property, else 1. */
    private val scaleFactor: Float = System.getProperty("sun.java2d.uiScale")?.toFloatOrNull() ?: 1f

    @JvmStatic
    fun scale(value: Int): Int = (value * scaleFactor).roundToInt()

    @JvmStatic
    fun scale(value: Float): Float = value * scaleFactor

    object Borders {
        @JvmStatic
        fun empty(top: Int, left: Int, bottom: Int, right: Int): EmptyBorder =
            EmptyBorder(scale(top), scale(left), scale(bottom), scale(right))
    }

    object CurrentTheme {
        private fun isDarkTheme(): Boolean = UIManager.getColor("Panel.background")?.let(ColorUtil::isDark) ?: false
        private fun themed(light: Int, dark: Int): Color = Color(if (isDarkTheme()) dark else light)

        object Label {
            @JvmStatic
            fun foreground(): Color = UIManager.getColor("Label.foreground") ?: themed(0x000000, 0xBBBBBB)

            @JvmStatic
            fun disabledForeground(selected: Boolean = false): Color =
                if (selected) foreground() else UIManager.getColor("Label.disabledForeground") ?: themed(0x8C8C8C, 0x6F737A)
        }

        object Link {
            /**
             * These colours are chosen once, when this object loads, so a later theme switch
             * leaves them unchanged, unlike the platform's, which are theme-aware JBColor values.
             */
            object Foreground {
                @JvmField val ENABLED: Color = themed(0x2470B3, 0x589DF6)
                @JvmField val HOVERED: Color = ENABLED
                @JvmField val PRESSED: Color = themed(0x1A5A94, 0xBA6F25)
                @JvmField val VISITED: Color = themed(0x6B3D9C, 0x9776A9)
                @JvmField val DISABLED: Color = themed(0x8C8C8C, 0x6F737A)
            }
        }
    }
}
