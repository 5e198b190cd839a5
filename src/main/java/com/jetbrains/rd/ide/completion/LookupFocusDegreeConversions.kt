/*
 * Maps the lookup focus degree one to one between the protocol model's enum and the platform's
 * enum, in both directions.
 */
package com.jetbrains.rd.ide.completion

import com.intellij.codeInsight.lookup.LookupFocusDegree
import com.jetbrains.rd.ide.model.LookupFocusDegreeModel

/**
 * As an exhaustive when over an enum, this stops compiling if a constant is added and left
 * unmapped.
 */
fun LookupFocusDegreeModel.toFocusDegree(): LookupFocusDegree = when (this) {
    LookupFocusDegreeModel.Focused -> LookupFocusDegree.FOCUSED
    LookupFocusDegreeModel.SemiFocused -> LookupFocusDegree.SEMI_FOCUSED
    LookupFocusDegreeModel.Unfocused -> LookupFocusDegree.UNFOCUSED
}

fun LookupFocusDegree.toProtocol(): LookupFocusDegreeModel = when (this) {
    LookupFocusDegree.FOCUSED -> LookupFocusDegreeModel.Focused
    LookupFocusDegree.SEMI_FOCUSED -> LookupFocusDegreeModel.SemiFocused
    LookupFocusDegree.UNFOCUSED -> LookupFocusDegreeModel.Unfocused
}
