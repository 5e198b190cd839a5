package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

/** A plain text label with an optional icon. */
class BeLabel private constructor(
    private val _text: RdProperty<String>,
    private val _icon: RdProperty<IconModel?>,
    val settings: BeTextSettings?
) : BeAbstractText() {
    constructor(text: String, settings: BeTextSettings? = null) :
        this(RdProperty(text), RdProperty<IconModel?>(null), settings)

    val text: IProperty<String> get() = _text
    val icon: IProperty<IconModel?> get() = _icon

    init {
        bindableChildren.add("text" to _text)
        bindableChildren.add("icon" to _icon)
    }

    override fun print(printer: PrettyPrinter) = printText(printer, "BeLabel") {
        print("text = "); _text.print(this); println()
        print("icon = "); _icon.print(this); println()
        print("settings = "); settings.print(this); println()
    }

    override fun deepClone(): BeLabel =
        copyTextTo(BeLabel(_text.deepClonePolymorphic(), _icon.deepClonePolymorphic(), settings))
}
