package com.jetbrains.rd.ui.bindable.views

import com.intellij.ui.HyperlinkLabel
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ui.icons.RdIconHost

// Shows the link between its prefix and postfix with the model's icon; without an icon of its own the label
// keeps the one it has (the external-link arrow of an external link)
internal fun HyperlinkLabel.updateText(prefix: String, content: String, postfix: String, icon: IconModel?) {
    // All three parts of the text are replaced on every call.
    setHyperlinkText(prefix, content, postfix)
    if (icon != null) setIcon(RdIconHost.iconOf(icon))
}
