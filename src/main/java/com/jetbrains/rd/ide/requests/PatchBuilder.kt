/*
 * Collects the steps of one patch, along with the versions they rely on, and turns them into an
 * RdPatch. Callers push editor, document and clipboard steps in order. For each document, editor
 * or clipboard, the first old version seen becomes the expected version and the latest changed
 * version becomes the updated one. Editor steps that are RdFeatureStep go to a separate feature
 * list, and every other step goes to the change list. build returns null when neither list has
 * anything.
 */
package com.jetbrains.rd.ide.requests

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rd.ide.editor.createModelCaretState
import com.jetbrains.rd.ide.model.RdCaretStateSnapshot
import com.jetbrains.rd.ide.model.RdClipboardChange
import com.jetbrains.rd.ide.model.RdDocumentChangeBase
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentVersion
import com.jetbrains.rd.ide.model.RdEditorChange
import com.jetbrains.rd.ide.model.RdEditorVersion
import com.jetbrains.rd.ide.model.RdFeatureStep
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchStep
import com.jetbrains.rd.ide.model.RdTransparentEditorChange
import com.jetbrains.rd.ide.model.TextControlId

class PatchBuilder {
  private var disableCaretShiftOnWhitespace: Boolean = false
  private var expectedClipboardVersion: Int? = null
  private var changes = mutableListOf<RdPatchStep>()
  /**
   * mutableMapOf keeps insertion order, so the key and value lists that build takes from the same
   * map line up index by index.
   */
  private var expectedDocumentVersions = mutableMapOf<RdDocumentId, RdDocumentVersion>()
  private var expectedEditorVersions = mutableMapOf<TextControlId, RdEditorVersion>()
  private var features = mutableListOf<RdPatchStep>()
  private var initialCaretStateHint: RdCaretStateSnapshot? = null
  private var primaryEditor: Editor? = null
  private var updatedClipboardVersion: Int? = null
  private var updatedDocumentVersions = mutableMapOf<RdDocumentId, RdDocumentVersion>()
  private var updatedEditorVersions = mutableMapOf<TextControlId, RdEditorVersion>()

  fun build(): RdPatch? {
    if (changes.isEmpty() && features.isEmpty()) {
      return null
    }
    // Feature steps are only sent when there are any
    return RdPatch(changes, if (features.isEmpty()) null else features, initialCaretStateHint, disableCaretShiftOnWhitespace, expectedDocumentVersions.keys.toList(),
        updatedDocumentVersions.keys.toList(), expectedDocumentVersions.values.toList(),
        updatedDocumentVersions.values.toList(), expectedEditorVersions.keys.toList(),
        updatedEditorVersions.keys.toList(), expectedEditorVersions.values.toList(),
        updatedEditorVersions.values.toList(), expectedClipboardVersion, updatedClipboardVersion)
  }

  /**
   * putIfAbsent keeps versions already recorded by earlier steps. The caret state is captured at
   * call time. The editor is kept so that pushDocumentStep can read its whitespace flag.
   */
  fun pushInitialSelectionHintAndEditorVersion(editorId: TextControlId, editor: Editor, editorVersion: RdEditorVersion, documentVersion: RdDocumentVersion) {
    primaryEditor = editor
    val state = createModelCaretState(editor.caretModel)
    expectedEditorVersions.putIfAbsent(editorId, editorVersion)
    expectedDocumentVersions.putIfAbsent(editorId.documentId, documentVersion)
    initialCaretStateHint = RdCaretStateSnapshot(state, editorId)
  }

  fun pushEditorStep(step: RdEditorChange, oldVersion: RdEditorVersion, newVersion: RdEditorVersion, documentVersion: RdDocumentVersion): PatchBuilder {
    val editorId = step.editorId
    expectedEditorVersions.putIfAbsent(editorId, oldVersion)
    expectedDocumentVersions.putIfAbsent(editorId.documentId, documentVersion)
    // Only a changed version is recorded as updated. For example, old 3 and new 3 leave
    // updatedEditorVersions untouched, while a later call with old 3 and new 4 records 4 and the
    // expected version stays 3.
    if (oldVersion != newVersion) {
      // A transparent change must not bump the editor version
      require(step !is RdTransparentEditorChange)
      updatedEditorVersions.put(editorId, newVersion)
    }
    if (step is RdFeatureStep) {
      pushFeatureStep(step)
    } else {
      pushChangeStep(step)
    }
    return this
  }

  fun pushDocumentStep(step: RdDocumentChangeBase, oldVersion: RdDocumentVersion, newVersion: RdDocumentVersion): PatchBuilder {
    // Unlike editor and clipboard steps, a document step must always advance the version.
    require(oldVersion != newVersion)
    // The flag is reread on every document step, so the last one wins. If no primary editor was
    // set, it is false.
    disableCaretShiftOnWhitespace = primaryEditor?.getUserData(EditorImpl.DISABLE_CARET_SHIFT_ON_WHITESPACE_INSERTION) ?: false
    val documentId = step.documentId
    expectedDocumentVersions.putIfAbsent(documentId, oldVersion)
    // put overwrites, so after steps 5→6 and 6→7 the patch expects 5 and updates to 7.
    updatedDocumentVersions.put(documentId, newVersion)
    pushChangeStep(step)
    return this
  }

  fun pushClipboardChange(change: RdClipboardChange, oldVersion: Int, newVersion: Int): PatchBuilder {
    // Only the first clipboard change sets the expected version.
    if (expectedClipboardVersion == null) {
      expectedClipboardVersion = oldVersion
    }
    if (oldVersion != newVersion) {
      updatedClipboardVersion = newVersion
    }
    pushChangeStep(change)
    return this
  }

  fun pushFeatureStep(change: RdPatchStep) {
    features.add(change)
  }

  fun pushChangeStep(step: RdPatchStep) {
    changes.add(step)
  }
}
