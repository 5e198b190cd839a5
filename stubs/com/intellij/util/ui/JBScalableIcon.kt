// Stand-in for the host IDE platform's JBScalableIcon: an icon painted at a user scale.
package com.intellij.util.ui

import javax.swing.Icon

abstract class JBScalableIcon : Icon {
    /** Extra scale applied on top of the UI scale. */
    var scale: Float = 1f

    /** [value] at the icon's scale. */
    protected fun scaleVal(value: Float): Float = JBUI.scale(value) * scale
}
