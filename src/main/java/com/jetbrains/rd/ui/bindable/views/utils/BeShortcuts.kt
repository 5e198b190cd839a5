/*
 * Maps a common editing behaviour to a shortcut set holding one keystroke, written in KeyStroke's
 * text form.
 */
package com.jetbrains.rd.ui.bindable.views.utils

import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.ShortcutSet
import com.jetbrains.ide.model.uiautomation.BeCommonBehavior
import javax.swing.KeyStroke

/** The shortcut of a common editing behaviour; NONE has none. */
fun getCustomShortCut(behavior: BeCommonBehavior): ShortcutSet {
  val keyStroke = when (behavior) {
    // Returns early with an empty set, so no keystroke text is parsed for NONE.
    BeCommonBehavior.NONE -> return CustomShortcutSet()
    BeCommonBehavior.ADD -> "INSERT"
    BeCommonBehavior.COPY -> "ctrl D"
    BeCommonBehavior.REMOVE -> "DELETE"
    BeCommonBehavior.MOVE_UP -> "alt UP"
    BeCommonBehavior.MOVE_DOWN -> "alt DOWN"
  }
  // The text is parsed here. Example: "alt UP" becomes Alt plus the Up arrow.
  return CustomShortcutSet(KeyStroke.getKeyStroke(keyStroke))
}
