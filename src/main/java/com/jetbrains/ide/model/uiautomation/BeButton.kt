package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal

enum class BeButtonStyle { DEFAULT, ICON, NO_BORDER }

/** Base of the buttons: [content] is the text (a label or a rich text) the button shows. */
abstract class BeAbstractButton(val content: BeAbstractText) : BeControl()

/** A push button; a press fires [action]'s click, which [click] also names. */
class BeButton(content: BeAbstractText, val style: BeButtonStyle = BeButtonStyle.DEFAULT, val action: BeAction = BeAction()) :
    BeAbstractButton(content) {

    /**
     * This is the same signal as action.click, not a copy, so advising either one sees the same
     * presses.
     */
    val click: ISignal<Unit> get() = action.click
}

/** A two-state button (a check box); [isChecked] is null while the state is undetermined. */
class BeToggleButton private constructor(content: BeAbstractText, private val _isChecked: RdProperty<Boolean?>) :
    BeAbstractButton(content) {
    /**
     * Passing null starts the toggle undetermined. The state is a property, so it can change after
     * the button is created.
     */
    constructor(content: BeAbstractText, isChecked: Boolean?) : this(content, RdProperty<Boolean?>(isChecked))

    val isChecked: IProperty<Boolean?> get() = _isChecked
}
