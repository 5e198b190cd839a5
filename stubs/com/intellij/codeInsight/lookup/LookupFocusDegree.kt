// Stand-in for the host IDE platform's LookupFocusDegree: how strongly the completion list holds the focus.
package com.intellij.codeInsight.lookup

enum class LookupFocusDegree { FOCUSED, SEMI_FOCUSED, UNFOCUSED }
