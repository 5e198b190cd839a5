// Stand-in for the host IDE platform's JBScalableIcon: an icon painted at a user scale.
package com.intellij.util.ui

import javax.swing.Icon

abstract class JBScalableIcon : Icon {
    /** [value] at the UI scale. */
    protected fun scaleVal(value: Float): Float = JBUI.scale(value)
}
