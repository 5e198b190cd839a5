/*
 * Models a styled text whose text and icon are reactive, while its settings are fixed when it is
 * built.
 */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty

/** A text made of styled parts; it has no text until the model gives one. */
class BeRichText private constructor(
    private val _text: RdOptionalProperty<RichTextModel>,
    private val _icon: RdProperty<IconModel?>,
    val settings: BeTextSettings?
) : BeAbstractText() {
    /**
     * Unlike BeLabel, the text starts unset rather than empty, so views must cope with an optional
     * property that has no value yet.
     */
    constructor(settings: BeTextSettings? = null) :
        this(RdOptionalProperty<RichTextModel>(), RdProperty<IconModel?>(null), settings)

    val text: IOptProperty<RichTextModel> get() = _text
    val icon: IProperty<IconModel?> get() = _icon
}
