package com.jetbrains.rd.ide.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupFocusDegree

/**
 * Hears the changes of a [LookupWrapper]'s state, and its end.
 */
interface LookupWrapperListener {
    /**
     * Reports the lookup's end, unlike the other members, which report changes to its state while
     * it lives.
     */
    fun lookupClosed()
    fun shownChanged(isShown: Boolean)
    fun prefixChanged(prefix: String)
    fun focusDegreeChanged(focusDegree: LookupFocusDegree)
    fun selectedIndexChanged(index: Int)

    /** [items] are the items from index [startIndex] on, out of [itemCount] in all. */
    fun itemsChanged(items: List<LookupElement>, itemCount: Int, startIndex: Int)
}
