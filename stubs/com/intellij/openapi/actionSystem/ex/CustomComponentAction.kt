// Stand-in for the host IDE platform's CustomComponentAction: an action that a toolbar shows as its own component.
package com.intellij.openapi.actionSystem.ex

import com.intellij.openapi.actionSystem.Presentation
import javax.swing.JComponent

interface CustomComponentAction {
    fun createCustomComponent(presentation: Presentation, place: String): JComponent
}
