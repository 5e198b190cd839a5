/*
 * Bundles a validation check's message text, optional icon and state into one comparable value
 * object.
 */
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.ide.model.IconModel

/**
 * Omitted arguments default to the validationError state and a null icon.
 */
data class ValidationCheckResult(val text: String = "",
                                 val iconModel: IconModel? = null,
                                 val states: ValidationStates = ValidationStates.validationError) {

}
