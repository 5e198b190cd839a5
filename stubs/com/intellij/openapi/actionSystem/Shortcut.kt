// Stand-in for the host IDE platform's shortcuts: keyboard shortcuts and sets of them.
package com.intellij.openapi.actionSystem

import javax.swing.KeyStroke

abstract class Shortcut {
    companion object {
        @JvmField val EMPTY_ARRAY: Array<Shortcut> = emptyArray()
    }
}

/** A key stroke. */
data class KeyboardShortcut(val firstKeyStroke: KeyStroke) : Shortcut()

interface ShortcutSet {
    val shortcuts: Array<Shortcut>
}

class CustomShortcutSet(vararg shortcuts: Shortcut) : ShortcutSet {
    constructor(keyStroke: KeyStroke) : this(KeyboardShortcut(keyStroke))

    override val shortcuts: Array<Shortcut> = arrayOf(*shortcuts)
}
