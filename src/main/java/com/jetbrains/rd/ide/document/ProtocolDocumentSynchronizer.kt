/*
 * Keeps an IntelliJ document and a remote protocol document model in step, in both directions.
 * Each local edit bumps the shared version holder, is stored in the document log under the new
 * version and is sent through the patch engine with the previous and current versions. Changes
 * arriving from the remote side are applied inside a write action while a flag is set, so the
 * listener does not send them back. `resetVersion` rolls both the version holder and the log back
 * together. The companion decodes and caches the strings used for log categories and trace
 * messages.
 */
package com.jetbrains.rd.ide.document

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.ex.PrioritizedDocumentListener
import com.intellij.util.application
import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import com.jetbrains.rd.ide.model.RdDocumentChange
import com.jetbrains.rd.ide.model.RdDocumentChangeBase
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentModel
import com.jetbrains.rd.ide.model.RdDocumentVersion
import com.jetbrains.rd.ide.model.RdResetDocumentChange
import com.jetbrains.rd.ide.requests.RdPatchEngine

class ProtocolDocumentSynchronizer(
        val document: Document,
        override val modelDocument: RdDocumentModel,
        override val documentId: RdDocumentId,
        internal val versionHolder: DocumentVersionHolder,
        val documentLog: DocumentLog,
        private val engine: RdPatchEngine,
        private val sendDocumentText: Boolean,
        internal val forceWrite: Boolean
) : PrioritizedDocumentListener,
        Disposable,
        DocumentSynchronizer {

    /**
     * Each instance gets its own logger category: a decoded prefix, then the post-incremented
     * instance counter, then the document id's category, so two synchronizers on the same document
     * still log apart.
     */
    private val logger = Logger.getInstance("${decode(1973258850 - 45219, -1973258850 + 37245, 27236360842826L.toInt())}${debugId++}${documentId.createLogCategory()}")
    /**
     * True only while `receiveDocumentChange` runs, and cleared in its `finally`.
     * `documentChanged` reads it to tell remote edits from local ones.
     */
    private var backendUpdateInProgressMarker = false

    override val isReceivingChange: Boolean
        get() {
            // The flag is meant to be read only on the dispatch thread, where the write action
            // that sets it also runs, so the getter asserts this instead of synchronizing.
            application.assertIsDispatchThread()
            return backendUpdateInProgressMarker
        }

    override val isSandbox: Boolean
        get() = modelDocument.sandboxInfo != null

    init {
        // Passing itself as the parent disposable makes the listener unregister automatically when
        // this synchronizer is disposed.
        document.addDocumentListener(this, this)
    }

    override fun beforeDocumentChange(event: DocumentEvent) {
    }

    /**
     * The version is bumped before the early return, so edits applied from the remote side still
     * advance the local version and keep it matching the model.
     */
    override fun documentChanged(event: DocumentEvent) {
        //-- Change version
        versionHolder.incrementVersion(document.modificationStamp)

        // Changes coming from the backend are not sent back
        if (backendUpdateInProgressMarker)
            return

        //-- Trace
        if (logger.isTraceEnabled) {
            logger.trace("${decode(338291670 + 7082, 338291670 + 7905, 124013224013922L.toInt())}${event.offset}${decode(338291670 + 7089, -338291670 - 14499, 124013224013922L.toInt())}${event.newFragment.escape()}${decode(338291670 + 7088, 338291670 + 32141, 124013224013922L.toInt())}${event.oldFragment.escape()}")
        }

        // If the log already holds a change for this version, that stored change is sent again
        // instead of building a new one from the event. This keeps what was sent for a version
        // identical to what the log records.
        val version = versionHolder.version
        val change = documentLog.getChange(version) ?: kotlin.run {
            val newChange: RdDocumentChangeBase = toRdDocumentChange(documentId, event, sendDocumentText)
            documentLog.put(version, newChange)
            newChange
        }
        //-- Send to backend
        engine.sendDocumentChange(change, versionHolder.previousVersion, versionHolder.version)
    }


    /**
     * Applies a remote change synchronously under the write lock. The flag stays set for the whole
     * write action, so the `documentChanged` calls it triggers only bump the version.
     */
    fun receiveDocumentChange(change: RdDocumentChangeBase) {
        try {
            backendUpdateInProgressMarker = true
            if (change is RdDocumentChange) {
                // Only incremental changes are checked against the current length; a reset change
                // replaces the whole text. A mismatch throws before anything is modified, and
                // `finally` still clears the flag.
                if (document.textLength != change.oldDocumentLength)
                    error("${decode(-1380953520 + 9676, 1380953520 + 6849, 122250568159221L.toInt())}${change.oldDocumentLength}${decode(-1380953520 + 9677, -1380953520 - 5661, 122250568159221L.toInt())}${document.textLength}")
            }

            val applyChange = ProtocolDocumentSynchronizerReceiveDocumentChangeClosure(this, change)
            val applyChangeWrapper = ProtocolDocumentSynchronizerReceiveDocumentChangeClosure2(this, applyChange)

            // `runWriteAction` runs the outermost closure on the calling thread before returning,
            // which is why clearing the flag in `finally` is correct afterwards.
            application.runWriteAction(ProtocolDocumentSynchronizerReceiveDocumentChangeClosure3(this, applyChangeWrapper, change))
        } finally {
            backendUpdateInProgressMarker = false
        }
    }

    /**
     * Sends the full current text as a reset change. It is logged only when `incrementVersion`
     * reports that the version actually advanced, but it is sent either way.
     */
    fun sendInitialTextChange() {
        val update = versionHolder.incrementVersion(document.modificationStamp)
        val newDocumentChange = RdResetDocumentChange(document.text, versionHolder.version, documentId)
        if (update)
            documentLog.put(versionHolder.version, newDocumentChange)
        engine.sendDocumentChange(newDocumentChange, versionHolder.previousVersion, versionHolder.version)
    }


    override fun getVersion(): RdDocumentVersion {
        return versionHolder.version
    }

    /**
     * The argument must be an `RdDocumentVersion`, or the cast throws. Log entries past that
     * version are discarded so that later edits rebuild their changes.
     */
    override fun resetVersion(v: AbstractDocumentVersion) {
        versionHolder.resetVersion(v as RdDocumentVersion, document.modificationStamp)
        documentLog.rollbackHistoryToVersion(v)
    }

    /**
     * Fixed priority the document uses to order this listener among other prioritized listeners.
     */
    override fun getPriority(): Int {
        return 39
    }

    /**
     * Only traces. Listener removal comes from the disposable registration in `init`.
     */
    override fun dispose() {
        if (logger.isTraceEnabled)
            logger.trace(decode(1850315190 + 17111, 1850315190 + 25827, 110288020562791L.toInt()))
    }

    /**
     * Replaces each line feed and carriage return with a decoded string so a traced fragment stays
     * on one log line.
     */
    private fun CharSequence.escape(): String {
        return toString()
                .replace("\n", decode(-110754150 + 62963, 110754150 - 45430, 2559689804640L.toInt()))
                .replace("\r", decode(-110754150 + 62962, -110754150 + 33680, 2559689804640L.toInt()))
    }

    companion object {
        /**
         * Shared across instances and incremented once per synchronizer to number its logger
         * category.
         */
        private var debugId = 0

        // Per-string key selected by the first character of an encoded string
        private val DECODE_TABLE = intArrayOf(
                32, 53, 220, 172, 49, 25, 3, 115, 28, 89,
                77, 189, 153, 87, 187, 247, 20, 94, 225, 158,
                16, 0, 144, 21, 29, 145, 218, 34, 110, 99,
                148, 164, 194, 197, 66, 131, 82, 27, 71, 217,
                113, 157, 95, 162, 237, 81, 62, 226, 135, 254,
                147, 253, 50, 12, 116, 23, 231, 76, 227, 120,
                182, 1, 252, 180, 84, 136, 111, 243, 234, 159,
                233, 10, 124, 140, 168, 246, 206, 46, 103, 228,
                73, 78, 151, 33, 139, 211, 232, 6, 56, 184,
                125, 9, 88, 178, 212, 251, 126, 85, 68, 58,
                134, 14, 74, 130, 22, 122, 230, 255, 165, 188,
                239, 173, 52, 107, 105, 154, 196, 42, 8, 112,
                146, 117, 45, 195, 199, 31, 222, 203, 201, 59,
                156, 190, 19, 37, 241, 48, 80, 44, 185, 83,
                248, 51, 5, 242, 79, 142, 170, 169, 61, 155,
                41, 150, 91, 192, 43, 174, 101, 175, 123, 86,
                72, 137, 209, 97, 238, 179, 200, 118, 213, 191,
                219, 161, 54, 98, 30, 240, 152, 176, 245, 244,
                40, 132, 204, 119, 104, 229, 4, 202, 36, 235,
                106, 141, 149, 109, 207, 114, 39, 102, 90, 60,
                177, 70, 57, 224, 108, 15, 215, 143, 138, 186,
                18, 38, 47, 128, 26, 93, 223, 160, 65, 55,
                75, 216, 214, 100, 133, 2, 163, 181, 250, 205,
                183, 69, 24, 210, 17, 193, 249, 171, 7, 92,
                198, 121, 127, 64, 11, 129, 35, 221, 167, 63,
                166, 96, 13, 208, 236, 67
        )

        /**
         * Parallel arrays with 22 slots each. A decoded string fills its slot in `decodedStrings`
         * on first request.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        // Encoded strings are packed as length-prefixed chunks in two parts
        init {
            // Each part is a run of chunks, and each chunk is followed by one character whose code
            // gives the next chunk's length. The first part starts with length 5 and key 122; the
            // second starts with `'('.code` and key 77. The loop runs only while the current part
            // has characters.
            val strings = arrayOfNulls<String>(22)
            var count = 0
            var data = ""
            var length = data.length
            var chunkLength = 5
            var key = 122
            var position = -1
            var secondPart = false
            while (length > 0) {
                position++
                strings[count++] = decryptChunk(data.substring(position, position + chunkLength), key)
                position += chunkLength
                if (position < length) {
                    chunkLength = data[position].code
                    continue
                }
                if (secondPart)
                    break
                data = ""
                length = data.length
                chunkLength = '('.code
                position = -1
                key = 77
                secondPart = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(22)
        }

        /**
         * XORs each character with `key xor mask`, where the mask cycles with period 7 over the
         * character index.
         */
        private fun decryptChunk(chunk: String, key: Int): String {
            val chars = chunk.toCharArray()
            var i = 0
            do {
                val mask = when (i % 7) {
                    0 -> 124
                    1 -> 12
                    2 -> 118
                    3 -> 90
                    4 -> 78
                    5 -> 104
                    else -> 89
                }
                chars[i] = (chars[i].code xor (key xor mask)).toChar()
                i++
            } while (i < chars.size)
            return String(chars).intern()
        }

        // Decodes a string on first use and caches the result
        private fun decode(index: Int, seed: Int, salt: Int): String {
            // The slot comes from the low 16 bits of `index xor salt xor 0x37e1`. A slot outside
            // the array, or one with no string, returns without decoding.
            val slot = (index xor salt xor 0x37e1) and 0xffff
            val encoded = encodedStrings.getOrNull(slot) ?: return ""
            if (decodedStrings[slot] == null) {
                val chars = encoded.toCharArray()
                val tableKey = DECODE_TABLE[chars[0].code and 0xff]
                val mixed = seed xor salt
                // Both starting keys are bytes minus the table key, wrapped into 0..255. For
                // example, a low byte of 16 with table key 32 gives -16, then 240.
                var evenKey = (mixed and 0xff) - tableKey
                if (evenKey < 0)
                    evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
                if (oddKey < 0)
                    oddKey += 256
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits, then XORed with the
                        // character just decoded, so each key depends on the decoded text. For
                        // example, 240 rotates to 30 before the XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interned and cached, so later calls for the same slot return the stored string
                // without decoding.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
