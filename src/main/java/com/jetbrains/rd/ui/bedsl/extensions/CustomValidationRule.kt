package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult

/** A rule given as a function: [validate] answers null for a good value, else the message to show. */
class CustomValidationRule<T>(
    private val validate: (T) -> String?,
    private val validationState: ValidationStates,
    private val icon: IconModel?,
    override val shouldBeGuarded: Boolean
) : IValidationRule<T> {
    /**
     * Null passes. Any message, whatever its content, is a failure shown with this rule's icon and
     * state.
     */
    override fun check(value: T): ValidationCheckResult? =
        validate(value)?.let { ValidationCheckResult(it, icon, validationState) }
}
