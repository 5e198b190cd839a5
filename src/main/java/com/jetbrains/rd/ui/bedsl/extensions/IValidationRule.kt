package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult

/** A check of a control's value. */
interface IValidationRule<in T> {
    /** Whether a failure of this rule guards the control (keeps its dialog from being accepted). */
    val shouldBeGuarded: Boolean

    /** Null when [value] passes, else what is wrong with it. */
    fun check(value: T): ValidationCheckResult?
}
