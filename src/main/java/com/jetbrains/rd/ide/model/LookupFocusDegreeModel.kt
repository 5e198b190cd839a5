package com.jetbrains.rd.ide.model

/** How much the lookup holds the focus: whether Enter picks its selected item. */
enum class LookupFocusDegreeModel {
    /**
     * Runs from the most focus to the least.
     */
    Focused,
    SemiFocused,
    Unfocused
}
