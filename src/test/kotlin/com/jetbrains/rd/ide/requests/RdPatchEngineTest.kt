/*
 * Tests an engine that turns document, editor, clipboard and UI changes into patches, either one
 * per call or merged during a bulk update. Outside a bulk update, each send hands its own patch to
 * the sink. Inside executeBulkUpdate, the sends are merged into the single patch it returns, and
 * nothing reaches the sink. The test-local change classes differ only in their marker types, so
 * the engine's split between features and plain changes is what gets checked.
 */
package com.jetbrains.rd.ide.requests

import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rd.ide.model.*
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class RdPatchEngineTest {
    private val doc = RdDocumentId(1)
    private val ed = TextControlId(doc, "main")
    private val sent = mutableListOf<RdPatch>()
    private val engine = ProtocolPatchEngine { sent += it }
    private fun v(n: Int) = RdDocumentVersion(n)
    private fun ev(n: Int) = RdEditorVersion(n)
    private fun change(t: String) = RdDocumentChange(0, "", t, 0, RdTextModificationKind.Neutral, 0, doc)

    /**
     * Caret is a plain editor change, Hint an editor change that is also a feature step,
     * Transparent a transparent editor change, UiFeature a UI feature step, and UiStep a plain UI
     * step.
     */
    private class Caret(override val editorId: TextControlId) : RdEditorChange()
    private class Hint(override val editorId: TextControlId) : RdEditorChange(), RdFeatureStep
    private class Transparent(override val editorId: TextControlId) : RdTransparentEditorChange()
    private class UiFeature : RdFeatureStep, RdUIChange
    private class UiStep : RdPatchStep, RdUIChange

    @Test
    fun changeSentAloneMakesOnePatch() {
        val c = change("a")
        engine.sendDocumentChange(c, v(1), v(2))
        assertEquals(listOf(RdPatch(listOf(c), null, null, false, listOf(doc), listOf(doc), listOf(v(1)), listOf(v(2)),
            emptyList(), emptyList(), emptyList(), emptyList(), null, null)), sent)
        engine.sendClipboardChange(RdClipboardChange("x"), 4, 4)
        // With equal clipboard versions, the patch keeps the expected version 4 and has no updated
        // one.
        assertEquals(4 to null, sent[1].expectedClipboardVersion to sent[1].updatedClipboardVersion)
        assertFalse(engine.bulkUpdateInProgress)
    }

    @Test
    fun bulkUpdateGathersOnePatch() {
        val c1 = change("a"); val c2 = change("b"); val caret = Caret(ed); val clip = RdClipboardChange("x")
        val patch = runBlocking {
            engine.executeBulkUpdate(EditorImpl(DocumentImpl())) {
                assertTrue(engine.bulkUpdateInProgress)
                engine.sendDocumentChange(c1, v(1), v(2))
                engine.sendEditorChange(caret, ev(3), ev(4), v(2))
                engine.sendDocumentChange(c2, v(2), v(3))
                engine.sendClipboardChange(clip, 5, 6)
            }
        }!!
        // The merged patch keeps the changes in call order. Each id is listed once, with its first
        // expected and last updated version, so the document goes from 1 to 3.
        assertTrue(sent.isEmpty())
        assertEquals(listOf(c1, caret, c2, clip), patch.changes)
        assertNull(patch.features)
        assertEquals(listOf(doc) to listOf(doc), patch.expectedDocumentIds to patch.updatedDocumentIds)
        assertEquals(listOf(v(1)) to listOf(v(3)), patch.expectedDocumentVersions to patch.updatedDocumentVersions)
        assertEquals(listOf(ed) to listOf(ed), patch.expectedEditorIds to patch.updatedEditorIds)
        assertEquals(listOf(ev(3)) to listOf(ev(4)), patch.expectedEditorVersions to patch.updatedEditorVersions)
        assertEquals(5 to 6, patch.expectedClipboardVersion to patch.updatedClipboardVersion)
        assertFalse(engine.bulkUpdateInProgress)
        // An empty bulk update gives no patch at all.
        assertNull(runBlocking { engine.executeBulkUpdate {} })
        // Once the bulk update has ended, sends go out singly again.
        engine.sendDocumentChange(c1, v(3), v(4))
        assertEquals(1, sent.size)
    }

    @Test
    fun featureStepsStayApartAndVersionRules() {
        val hint = Hint(ed); val uiF = UiFeature(); val ui = UiStep(); val t = Transparent(ed)
        val patch = runBlocking {
            engine.executeBulkUpdate {
                engine.sendEditorChange(hint, ev(1), ev(1), v(1))
                engine.sendUIChange(uiF)
                engine.sendUIChange(ui)
                engine.sendEditorChange(t, ev(1), ev(1), v(1))
            }
        }!!
        // Feature steps go to features, and the plain UI step and the transparent change go to
        // changes. No editor version moved, so none is listed as updated.
        assertEquals(listOf(ui, t), patch.changes)
        assertEquals(listOf(hint, uiF), patch.features)
        assertEquals(emptyList<RdEditorVersion>(), patch.updatedEditorVersions)
        engine.sendUIChange(uiF)
        // Outside a bulk update, a lone feature step still makes its own patch, with an empty
        // change list.
        assertEquals(emptyList<RdPatchStep>() to listOf(uiF), sent.single().changes to sent.single().features)
        // A transparent change must keep the editor version, and a document change must move the
        // document version. Both are refused with an exception and nothing more is sent.
        assertThrows(IllegalArgumentException::class.java) { engine.sendEditorChange(t, ev(1), ev(2), v(1)) }
        assertThrows(IllegalArgumentException::class.java) { engine.sendDocumentChange(change("a"), v(1), v(1)) }
        assertEquals(1, sent.size)
    }
}
