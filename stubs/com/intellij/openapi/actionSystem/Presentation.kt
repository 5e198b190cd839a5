// Stand-in for the host IDE platform's Presentation: how an action looks (text, description, icon, state).
package com.intellij.openapi.actionSystem

import javax.swing.Icon

class Presentation(var text: String? = null) {
    var description: String? = null
    var icon: Icon? = null
    var isEnabled: Boolean = true
    var isVisible: Boolean = true

    fun copy(): Presentation = Presentation(text).also {
        it.description = description; it.icon = icon; it.isEnabled = isEnabled; it.isVisible = isVisible
    }
}
