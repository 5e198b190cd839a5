/*
 * Models a text label whose text and icon are reactive properties, while its text settings are
 * fixed when it is built.
 */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.IProperty

/** A plain text label with an optional icon. */
class BeLabel private constructor(
    private val _text: RdProperty<String>,
    private val _icon: RdProperty<IconModel?>,
    val settings: BeTextSettings?
) : BeAbstractText() {
    /**
     * A new label has no icon until one is set on the icon property.
     */
    constructor(text: String, settings: BeTextSettings? = null) :
        this(RdProperty(text), RdProperty<IconModel?>(null), settings)

    val text: IProperty<String> get() = _text
    val icon: IProperty<IconModel?> get() = _icon
}
