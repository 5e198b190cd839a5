package com.jetbrains.rd.ide.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupFocusDegree
import org.jetbrains.concurrency.Promise

/**
 * A completion lookup whose state lives elsewhere (e.g. in a protocol model): its prefix, selection,
 * focus, visible items and the items fetched on demand.
 */
interface LookupWrapper {
    var prefix: String
    var selectedIndex: Int
    /**
     * This is the host form of the focus degree. The protocol form converts with toProtocol and
     * toFocusDegree.
     */
    var lookupFocusDegree: LookupFocusDegree

    /** [handler] gives the items of an index range when the other side asks for them. */
    fun setMissingItemHandler(handler: (IntRange) -> Promise<List<LookupElement>>)

    /**
     * Listeners can only be added; this interface has no way to remove one.
     */
    fun addListener(listener: LookupWrapperListener)

    /** Publishes [items], the first of [itemCount] items in all. */
    fun setVisibleItemsAsync(items: List<LookupElement>, itemCount: Int): Promise<Unit>

    /** Asks the other side for the items at [indices]. */
    fun queryItems(indices: IntRange): Promise<List<LookupElement>>

    fun hide()
    fun show()
}
