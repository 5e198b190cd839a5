package com.jetbrains.rd.ui.bindable.views.utils

import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.ui.toSimpleText
import java.awt.event.KeyEvent

/** The plain text of a label or a rich text. */
val BeAbstractText.labelText: String
  get() = when (this) {
    is BeLabel -> text.value
    is BeRichText -> text.valueOrNull.getSimpleText()
    else -> ""
  }

/** The key code of the mnemonic character ([BeAbstractText.shortcutIndex] into the text), 0 for none. */
val BeAbstractText.labelShortcut: Int
  @JvmName("labelShortcutOf") get() {
    // An index outside the text, whether negative or past the end, gives VK_UNDEFINED, which is 0.
    val char = labelText.getOrNull(shortcutIndex.value) ?: return KeyEvent.VK_UNDEFINED
    // The extended key code also covers characters outside the VK_ constants, such as non-Latin
    // letters.
    return KeyEvent.getExtendedKeyCodeForChar(char.code)
  }

fun getLabelShortcut(text: BeAbstractText): Int = text.labelShortcut

/**
 * Without its own JVM name, this extension would clash with the function above, since both compile
 * to a static getLabelShortcut(BeAbstractText).
 */
@JvmName("getLabelShortcutOf")
fun BeAbstractText.getLabelShortcut(): Int = labelShortcut

/** The text of all parts, or "" when there is no rich text. */
fun RichTextModel?.getSimpleText(): String = this?.toSimpleText() ?: ""
