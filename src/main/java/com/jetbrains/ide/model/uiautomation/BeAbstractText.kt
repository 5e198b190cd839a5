package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.ColorModel
import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

/**
 * Base of the text controls. [shortcutIndex] is the index of the mnemonic character in the text (-1 for
 * none) and [target] the controlId of the control the text labels (empty for none).
 */
abstract class BeAbstractText : BeControl() {
    private val _shortcutIndex = RdProperty(-1)
    private val _target = RdProperty("")

    val shortcutIndex: IProperty<Int> get() = _shortcutIndex
    val target: IProperty<String> get() = _target

    init {
        bindableChildren.add("shortcutIndex" to _shortcutIndex)
        bindableChildren.add("target" to _target)
    }

    protected fun printText(printer: PrettyPrinter, name: String, fields: PrettyPrinter.() -> Unit) =
        printControl(printer, name) {
            print("shortcutIndex = "); _shortcutIndex.print(this); println()
            print("target = "); _target.print(this); println()
            fields()
        }

    protected fun <T : BeAbstractText> copyTextTo(copy: T): T {
        val target: BeAbstractText = copy
        target._shortcutIndex.value = _shortcutIndex.value
        target._target.value = _target.value
        return copyControlTo(copy)
    }

    abstract override fun deepClone(): BeAbstractText
}

/** How a text is drawn: its font style and, when not the theme's, its colour. */
data class BeTextSettings(val fontStyle: FontStyle = FontStyle.Regular, val foregroundColor: ColorModel? = null)
