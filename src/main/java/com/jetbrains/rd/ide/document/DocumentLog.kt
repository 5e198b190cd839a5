package com.jetbrains.rd.ide.document

import com.jetbrains.rd.ide.model.RdDocumentChangeBase
import com.jetbrains.rd.ide.model.RdDocumentVersion
import java.util.TreeMap

/**
 * The changes of a document by the version each one produced, in version order.
 */
class DocumentLog : Iterable<Pair<RdDocumentVersion, RdDocumentChangeBase>> {
    /**
     * Ordered by the version number alone, so tailMap and iteration go by version, and two
     * versions of equal value are one key.
     */
    private val changes = TreeMap<RdDocumentVersion, RdDocumentChangeBase>(compareBy { it.value })

    operator fun contains(version: RdDocumentVersion): Boolean = changes.containsKey(version)

    fun getChange(version: RdDocumentVersion): RdDocumentChangeBase? = changes[version]

    fun put(version: RdDocumentVersion, change: RdDocumentChangeBase) {
        changes[version] = change
    }

    /** Forgets the changes made after [version]. */
    fun rollbackHistoryToVersion(version: RdDocumentVersion) {
        // Exclusive: the change that produced version itself stays.
        changes.tailMap(version, false).clear()
    }

    /**
     * Iterates over a list copied from the map, so the log may change while it is iterated.
     */
    override fun iterator(): Iterator<Pair<RdDocumentVersion, RdDocumentChangeBase>> =
        changes.entries.map { it.key to it.value }.iterator()
}
