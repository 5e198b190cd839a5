package com.jetbrains.rd.ui.bindable.views.customControls

// Puts the model's text into the control
internal class TextBoxControlJbInitClosure5x1(private val outer: TextBoxControlJbInitClosure5, private val text: String) : Runnable {
    override fun run() {
        // This sets the text captured when the runnable was made, not the model's text at the time
        // it runs.
        outer.control.text = text
    }
}
