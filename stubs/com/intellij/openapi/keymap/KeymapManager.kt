// Stand-in for the host IDE platform's keymaps: one active keymap mapping action ids to shortcuts.
package com.intellij.openapi.keymap

import com.intellij.openapi.actionSystem.Shortcut
import java.util.concurrent.ConcurrentHashMap

class Keymap(val name: String) {
    private val shortcuts = ConcurrentHashMap<String, List<Shortcut>>()

    fun getShortcuts(actionId: String?): Array<Shortcut> =
        actionId?.let { shortcuts[it] }?.toTypedArray() ?: Shortcut.EMPTY_ARRAY

    fun addShortcut(actionId: String, shortcut: Shortcut) {
        shortcuts.merge(actionId, listOf(shortcut)) { old, new -> old + new }
    }
}

class KeymapManager private constructor() {
    val activeKeymap: Keymap = Keymap("Default")

    companion object {
        // Never null in this stub, unlike the platform's.
        private val instance = KeymapManager()

        /** Nullable like the platform's, where keymaps may not be loaded yet. */
        @JvmStatic
        fun getInstance(): KeymapManager? = instance
    }
}
