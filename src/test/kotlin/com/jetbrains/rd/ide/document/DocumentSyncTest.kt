/*
 * Tests a synchronizer that keeps a document, its version and a change log in step with a
 * protocol, and a shifter that maps ranges and points from an older version onto the current text.
 * Local edits are logged and sent as patches, while incoming changes are applied without being
 * sent back. Each test builds a synchronizer over fresh text; sendInitialTextChange sends and logs
 * a reset at version 1, so later edits are numbered from 2. A shifter query names the version its
 * offsets were valid at, and the logged changes after that version are replayed over them.
 */
package com.jetbrains.rd.ide.document

import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.util.application
import com.jetbrains.rd.ide.model.*
import com.jetbrains.rd.ide.requests.ProtocolPatchEngine
import com.jetbrains.rd.platform.Range
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class DocumentSyncTest {
    private val id = RdDocumentId(7)
    private val patches = mutableListOf<RdPatch>()
    private fun v(n: Int) = RdDocumentVersion(n)
    /**
     * Patches are collected into the list instead of being sent; forceWrite is passed through for
     * the read-only test.
     */
    private fun sync(text: String, forceWrite: Boolean = false) = ProtocolDocumentSynchronizer(DocumentImpl(text), RdDocumentModel(null), id,
        DocumentVersionHolder(), DocumentLog(), ProtocolPatchEngine { patches += it }, true, forceWrite).apply { sendInitialTextChange() }
    /**
     * The shifter answers this range when it cannot map one; points answer -1.
     */
    private val invalid = Range.invalidRange

    @Test
    fun rangeAndPointFollowLoggedEdits() {
        val s = sync("0123456789")
        val doc = s.document
        val sh = DocumentLogRangeShifter(s)
        doc.insertString(0, "ab")        // before: full shift
        doc.deleteString(0, 1)
        doc.replaceString(6, 7, "XY")    // inside the range
        doc.deleteString(11, 12)         // after: no effect
        doc.insertString(9, "Q")         // at the range's end
        // Trace for [4,7) = "456": the insert moves it to [6,9), the delete to [5,8), and the
        // replace of "5" with "XY" widens it to [5,9). The later delete is after the range, and Q
        // sits at its end, so the result stays [5,9).
        val r = sh.shiftRange(v(1), Range(4, 7), false, false, false)
        assertEquals(Range(5, 9), r)
        assertEquals("4XY6", doc.text.substring(r.start, r.end))
        // With the last flag set, the Q inserted at the range's end is taken into the range,
        // giving [5,10).
        assertEquals(Range(5, 10), sh.shiftRange(v(1), Range(4, 7), false, false, true))
        // With the first flag set, the same query fails, because an edit fell inside the range.
        assertEquals(invalid, sh.shiftRange(v(1), Range(4, 7), true, false, false))
        val p = sh.shiftOnePoint(v(1), 8, false)
        assertEquals('8', doc.text[p])
    }

    @Test
    fun sideGreedyMoveAndInvalidAnswers() {
        val s = sync("0123456789")
        val sh = DocumentLogRangeShifter(s)
        s.document.insertString(2, "ab")                                   // v2, at the range's start
        assertEquals(Range(4, 7), sh.shiftRange(v(1), Range(2, 5), false, false, false))
        // With the second flag set, text inserted at the range's start joins the range instead of
        // pushing the start to 4.
        assertEquals(Range(2, 7), sh.shiftRange(v(1), Range(2, 5), false, true, false))
        // With the flag set, the point moves past text inserted at it.
        assertEquals(4, sh.shiftOnePoint(v(1), 2, true))
        assertEquals(2, sh.shiftOnePoint(v(1), 2, false))               // typed at the point: it stays
        // The text is "01ab23456789", and this cut removes "b23".
        s.document.deleteString(3, 6)                                      // v3 cuts [3,6)
        // Both [4,8) and [1,4) overlap the cut, so neither can be mapped. [7,9) lies after it and
        // moves back by 3.
        assertEquals(invalid, sh.shiftRange(v(2), Range(4, 8), false, false, false))
        assertEquals(invalid, sh.shiftRange(v(2), Range(1, 4), false, false, false))
        assertEquals(Range(4, 6), sh.shiftRange(v(2), Range(7, 9), false, false, false))
        // A point strictly inside the cut has nowhere to go.
        assertEquals(-1, sh.shiftOnePoint(v(2), 4, true))
        assertEquals(3 to 3, sh.shiftOnePoint(v(2), 3, false) to sh.shiftOnePoint(v(2), 6, false))  // at either end of the cut
        val log = s.documentLog
        // A RightSide insertion at the range's end joins the range although no greedy flag is set,
        // so [4,7) becomes [4,9).
        log.put(v(4), RdDocumentChange(7, "", "cd", 7, RdTextModificationKind.RightSide, 9, id))
        assertEquals(Range(4, 9), sh.shiftRange(v(3), Range(4, 7), false, false, false))
        // A LeftSide insertion at the range's start also joins it: the start stays at 4 and the
        // end grows by one.
        log.put(v(5), RdDocumentChange(4, "", "e", 4, RdTextModificationKind.LeftSide, 11, id))
        assertEquals(Range(4, 10), sh.shiftRange(v(4), Range(4, 9), false, false, false))
        log.put(v(6), RdDocumentChange(20, "", "wxyz", 3, RdTextModificationKind.Neutral, 12, id))
        assertEquals(Range(21, 23), sh.shiftRange(v(5), Range(4, 6), false, false, false))
        assertEquals(Range(1, 2), sh.shiftRange(v(5), Range(1, 2), false, false, false))
        // A logged reset makes every older version unmappable, and a version the log never held,
        // such as 42, fails the same way.
        log.put(v(7), RdResetDocumentChange("", v(7), id))
        assertEquals(invalid, sh.shiftRange(v(6), Range(0, 1), false, false, false))
        assertEquals(-1, sh.shiftOnePoint(v(6), 0, false))
        assertEquals(invalid, sh.shiftRange(v(42), Range(0, 1), false, false, false))
        assertEquals(-1, sh.shiftOnePoint(v(42), 0, true))
    }

    @Test
    fun localEditIsLoggedAndSent() {
        val s = sync("hello")
        // The first patch is the initial reset carrying the whole text, and it moves the version
        // from 0 to 1.
        assertEquals(listOf(RdResetDocumentChange("hello", v(1), id)), patches[0].changes)
        assertEquals(listOf(v(0)) to listOf(v(1)), patches[0].expectedDocumentVersions to patches[0].updatedDocumentVersions)
        s.document.insertString(5, " world")
        // The logged record repeats the offset, keeps the old length 5 and ends with the full new
        // text.
        val change = RdDocumentChange(5, "", " world", 5, RdTextModificationKind.Neutral, 5, id, "hello world")
        assertEquals(change, s.documentLog.getChange(v(2)))
        assertEquals(2, patches.size)
        val p = patches[1]
        assertEquals(listOf(change), p.changes)
        assertEquals(listOf(id), p.expectedDocumentIds)
        assertEquals(listOf(v(1)) to listOf(v(2)), p.expectedDocumentVersions to p.updatedDocumentVersions)
    }

    @Test
    fun incomingChangeIsAppliedInWriteActionAndNotSentBack() {
        val s = sync("hello", forceWrite = true)
        val doc = s.document
        val inWrite = mutableListOf<Boolean>()
        doc.addDocumentListener(object : DocumentListener {
            override fun documentChanged(event: DocumentEvent) {
                // Records, for each change, whether it ran inside a write action while the
                // synchronizer marked itself as receiving.
                inWrite += application.isWriteAccessAllowed && s.isReceivingChange
            }
        })
        // The document is made read-only to show that forceWrite lets an incoming change through
        // and then restores the flag.
        doc.setReadOnly(true)
        val change = RdDocumentChange(0, "hello", "bye", 0, RdTextModificationKind.Neutral, 5, id)
        s.receiveDocumentChange(change)
        assertEquals("bye", doc.text)
        assertFalse(doc.isWritable)
        assertEquals(listOf(true), inWrite)
        assertEquals(change, s.documentLog.getChange(v(2)))
        assertEquals(v(2), s.getVersion())
        // The applied change is logged as version 2 but not sent back, so only the initial patch
        // exists.
        assertEquals(1, patches.size)
        doc.setReadOnly(false)
        // The change records an old length of 99 against the current three characters, so it is
        // refused with an exception and the text stays "bye".
        assertThrows(IllegalStateException::class.java) {
            s.receiveDocumentChange(RdDocumentChange(0, "b", "x", 0, RdTextModificationKind.Neutral, 99, id))
        }
        assertEquals("bye", doc.text)
        s.receiveDocumentChange(RdResetDocumentChange("new", v(3), id))
        assertEquals("new", doc.text)
        // After the incoming reset to version 3, a local edit is sent again and expects 3 before
        // moving to 4.
        doc.insertString(3, "!")                                           // sent again after receiving
        assertEquals(2, patches.size)
        assertEquals(listOf(v(3)) to listOf(v(4)), patches[1].expectedDocumentVersions to patches[1].updatedDocumentVersions)
    }

    @Test
    fun resetVersionRollsBackVersionAndLog() {
        val s = sync("abc")
        s.document.insertString(3, "d")
        s.document.insertString(4, "e")
        // Rolling back to version 1 also drops the logged versions 2 and 3, so the next edit is
        // numbered 2 again.
        s.resetVersion(v(1))
        assertEquals(v(1), s.getVersion())
        assertEquals(listOf(v(1)), s.documentLog.map { it.first })
        s.document.deleteString(0, 1)
        // The new version 2 records "a" removed from the five-character "abcde", leaving "bcde".
        assertEquals(RdDocumentChange(0, "a", "", 0, RdTextModificationKind.Neutral, 5, id, "bcde"), s.documentLog.getChange(v(2)))
        assertEquals(listOf(v(1)) to listOf(v(2)), patches.last().expectedDocumentVersions to patches.last().updatedDocumentVersions)
    }
}
