package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeControlWithValidation
import com.jetbrains.ide.model.uiautomation.BeValidationResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.ViewableList

/**
 * The validation rules of one control. While [lifetime] lives, every value the control takes (read through
 * [valueOf]) and every rule added is checked; the first failing rule gives the control's validation result,
 * none failing clears it.
 */
class ValidationRules<C : BeControlWithValidation>(
    private val control: C,
    valueOf: (C) -> IPropertyView<*>,
    lifetime: Lifetime
) {
    val rules = ViewableList<IValidationRule<*>>()
    private val value = valueOf(control)

    init {
        // Checks each new value the control takes.
        value.advise(lifetime) { validate(it) }
        // Adding, removing or replacing a rule checks the current value again.
        rules.change.advise(lifetime) { validate(value.value) }
    }

    @Suppress("UNCHECKED_CAST")
    fun validate(value: Any?) {
        // Iterates a copy, so rules changed during a check don't disturb the loop. List order is
        // priority.
        for (rule in rules.toList()) {
            val result = (rule as IValidationRule<Any?>).check(value) ?: continue
            // Only the first failing rule is reported, and its own guard flag goes with it.
            control.validationResult.value = BeValidationResult(result.states, result.text, result.iconModel, rule.shouldBeGuarded)
            return
        }
        // Reached when every rule passes, and also when there are no rules.
        control.validationResult.value = null
    }
}
