package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

/** A text made of styled parts; it has no text until the model gives one. */
class BeRichText private constructor(
    private val _text: RdOptionalProperty<RichTextModel>,
    private val _icon: RdProperty<IconModel?>,
    val settings: BeTextSettings?
) : BeAbstractText() {
    constructor(settings: BeTextSettings? = null) :
        this(RdOptionalProperty<RichTextModel>(), RdProperty<IconModel?>(null), settings)

    val text: IOptProperty<RichTextModel> get() = _text
    val icon: IProperty<IconModel?> get() = _icon

    init {
        bindableChildren.add("text" to _text)
        bindableChildren.add("icon" to _icon)
    }

    override fun print(printer: PrettyPrinter) = printText(printer, "BeRichText") {
        print("text = "); _text.print(this); println()
        print("icon = "); _icon.print(this); println()
        print("settings = "); settings.print(this); println()
    }

    override fun deepClone(): BeRichText =
        copyTextTo(BeRichText(_text.deepClonePolymorphic(), _icon.deepClonePolymorphic(), settings))
}
