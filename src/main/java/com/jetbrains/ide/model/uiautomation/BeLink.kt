package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.util.reactive.IProperty

/**
 * A link: [content] is the link's text, shown between the optional [prefix] and [postfix]; a click
 * fires [action]. [wrapText] lets the text wrap; [isExternal] marks a link that leaves the IDE.
 */
class BeLink private constructor(
    private val _icon: RdProperty<IconModel?>,
    val content: String,
    val action: BeAction,
    val prefix: RichTextModel?,
    val postfix: RichTextModel?,
    val wrapText: Boolean,
    val isExternal: Boolean
) : BeControl() {
    /**
     * Each link gets its own BeAction, so its click signal is never shared with another link. The
     * icon starts null.
     */
    constructor(
        content: String,
        prefix: RichTextModel? = null,
        postfix: RichTextModel? = null,
        wrapText: Boolean = false,
        isExternal: Boolean = false
    ) : this(RdProperty<IconModel?>(null), content, BeAction(), prefix, postfix, wrapText, isExternal)

    val icon: IProperty<IconModel?> get() = _icon
}
