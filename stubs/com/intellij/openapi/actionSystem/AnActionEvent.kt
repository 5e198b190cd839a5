// Stand-in for the host IDE platform's AnActionEvent: the context an action is updated or performed in.
package com.intellij.openapi.actionSystem

import java.awt.event.InputEvent

class AnActionEvent(
    val inputEvent: InputEvent?,
    val dataContext: DataContext,
    val place: String,
    val presentation: Presentation
)
