package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.ColorModel
import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.util.reactive.IProperty

/**
 * Base of the text controls. [shortcutIndex] is the index of the mnemonic character in the text (-1 for
 * none) and [target] the controlId of the control the text labels (empty for none).
 */
abstract class BeAbstractText : BeControl() {
    /**
     * With these defaults, a text created without changes has no mnemonic and labels no control.
     */
    private val _shortcutIndex = RdProperty(-1)
    private val _target = RdProperty("")

    val shortcutIndex: IProperty<Int> get() = _shortcutIndex
    val target: IProperty<String> get() = _target
}

/** How a text is drawn: its font style and, when not the theme's, its colour. */
data class BeTextSettings(val fontStyle: FontStyle = FontStyle.Regular, val foregroundColor: ColorModel? = null)
