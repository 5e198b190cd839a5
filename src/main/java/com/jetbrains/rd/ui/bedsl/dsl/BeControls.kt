package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLabel

/** A label text with its mnemonic: [text] without the '&' marker, [shortcutIndex] the marked char or -1. */
class LabelWithShortcut(val text: String, val shortcutIndex: Int)

/** Reads a label text whose mnemonic char follows an '&' ("&&" stands for a plain '&'). */
fun labelWithShortcut(text: String): LabelWithShortcut {
    val plain = StringBuilder()
    var shortcutIndex = -1
    var i = 0
    while (i < text.length) {
        val c = text[i]
        // A lone '&' at the end has no char after it and is kept as text. Example: "Save &As"
        // gives "Save As" with index 5, and "A&&B" gives "A&B" with -1.
        if (c == '&' && i + 1 < text.length) {
            i++
            if (text[i] != '&' && shortcutIndex < 0) shortcutIndex = plain.length
        }
        plain.append(text[i])
        i++
    }
    return LabelWithShortcut(plain.toString(), shortcutIndex)
}

fun label(text: String): BeLabel = BeLabel(text)

/** A label showing the text, with its mnemonic when one is marked. */
fun label(text: LabelWithShortcut): BeLabel = label(text.text).apply { shortcutIndex.value = text.shortcutIndex }

/** Limits the control's size to [size] px. */
fun <T : BeControl> T.withMaxSize(size: Int): T = apply { maxSize.set(size) }

/** Draws the control with the given opacity, from 0 (transparent) to 1 (opaque). */
fun <T : BeControl> T.withOpacity(opacity: Float): T = apply { this.opacity.value = opacity.coerceIn(0f, 1f) }

/** A grid whose rows are added by [init]. */
fun verticalGrid(init: (VerticalGridBuilder) -> Unit): BeGrid = VerticalGridBuilder().also(init).build()
