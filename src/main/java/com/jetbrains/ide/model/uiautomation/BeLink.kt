package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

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
    constructor(
        content: String,
        prefix: RichTextModel? = null,
        postfix: RichTextModel? = null,
        wrapText: Boolean = false,
        isExternal: Boolean = false
    ) : this(RdProperty<IconModel?>(null), content, BeAction(), prefix, postfix, wrapText, isExternal)

    val icon: IProperty<IconModel?> get() = _icon

    init {
        bindableChildren.add("action" to action)
        bindableChildren.add("icon" to _icon)
    }

    override fun print(printer: PrettyPrinter) = printControl(printer, "BeLink") {
        print("content = "); content.print(this); println()
        print("action = "); action.print(this); println()
        print("prefix = "); prefix.print(this); println()
        print("postfix = "); postfix.print(this); println()
        print("wrapText = "); wrapText.print(this); println()
        print("isExternal = "); isExternal.print(this); println()
        print("icon = "); _icon.print(this); println()
    }

    override fun deepClone(): BeLink = copyControlTo(
        BeLink(_icon.deepClonePolymorphic(), content, action.deepClone(), prefix, postfix, wrapText, isExternal)
    )
}
