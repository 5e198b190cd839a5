package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.IProperty

enum class ValidationStates { validationError, validationWarning }

/**
 * The outcome of a failed validation: its [state], the [message] to show, an optional [icon] instead of
 * the state's own, and whether the control is [guarded] (the dialog cannot be accepted meanwhile).
 */
data class BeValidationResult(val state: ValidationStates, val message: String, val icon: IconModel?, val guarded: Boolean)

/** A control whose value is checked by validation rules; [validationResult] is null while it is valid. */
abstract class BeControlWithValidation : BeControl() {
    /**
     * A null result means the value is valid. Setting a result reports a failure, and setting null
     * clears it.
     */
    private val _validationResult = RdProperty<BeValidationResult?>(null)

    val validationResult: IProperty<BeValidationResult?> get() = _validationResult
}

/** One suggestion offered while typing into a text box. */
data class BeCompletionItem(val text: String)

/** An editable single-line text; [suggestions] are the completions offered for it. */
class BeTextBox private constructor(
    private val _text: RdProperty<String>,
    private val _suggestions: RdProperty<List<BeCompletionItem>>
) : BeControlWithValidation() {
    /**
     * The text box starts with the given text (empty by default) and no suggestions.
     */
    constructor(text: String = "") : this(RdProperty(text), RdProperty(emptyList()))

    val text: IProperty<String> get() = _text
    val suggestions: IProperty<List<BeCompletionItem>> get() = _suggestions
}

/** A combo box over [items]; [text] is the chosen or typed value. */
class BeComboBox private constructor(private val _text: RdProperty<String>, val items: List<String>) : BeControlWithValidation() {
    /**
     * By default the text starts at the first item, so listOf("a", "b") starts at "a". With no
     * items, it starts empty.
     */
    constructor(items: List<String>, text: String = items.firstOrNull() ?: "") : this(RdProperty(text), items)

    val text: IProperty<String> get() = _text
}
