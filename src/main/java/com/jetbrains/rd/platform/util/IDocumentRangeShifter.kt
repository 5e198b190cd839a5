package com.jetbrains.rd.platform.util

import com.jetbrains.rd.ide.document.DocumentSynchronizer
import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import com.jetbrains.rd.platform.Range

/**
 * Carries ranges and offsets taken at an older version of a document through the changes made since.
 */
interface IDocumentRangeShifter {
    /**
     * The synchronizer whose versions v refers to; ranges and offsets are moved to its current
     * version.
     */
    val documentSynchronizer: DocumentSynchronizer

    /** Lets the shifter drop history it no longer needs. */
    fun shrinkHistory()

    /** The range moved to the current version, or [Range.invalidRange] when that cannot be done. */
    fun shiftRange(v: AbstractDocumentVersion, range: Range, isVerifiable: Boolean, isGreedyToLeft: Boolean, isGreedyToRight: Boolean): Range

    /** The offset moved to the current version, or -1 when that cannot be done. */
    fun shiftOnePoint(v: AbstractDocumentVersion, offset: Int, isStickingToRight: Boolean): Int
}
