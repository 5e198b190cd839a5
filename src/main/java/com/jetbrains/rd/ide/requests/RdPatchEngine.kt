/*
 * Collects UI, editor, document and clipboard changes into RdPatch objects and hands them to a
 * subclass through sendPatch. Each send method adds its change to the builder on top of a stack
 * when a bulk update is open. Otherwise it builds a one-step patch and sends it at once. A bulk
 * update pushes a builder through a cookie and pops it on dispose. executeBulkUpdate returns the
 * collected patch, while the unknown-operation variant sends it when its lifetime ends.
 */
package com.jetbrains.rd.ide.requests

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.ide.model.RdClipboardChange
import com.jetbrains.rd.ide.model.RdDocumentChangeBase
import com.jetbrains.rd.ide.model.RdDocumentVersion
import com.jetbrains.rd.ide.model.RdEditorChange
import com.jetbrains.rd.ide.model.RdEditorVersion
import com.jetbrains.rd.ide.model.RdFeatureStep
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchStep
import com.jetbrains.rd.ide.model.RdUIChange
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.lifetime.isNotAlive
import java.util.ArrayDeque

abstract class RdPatchEngine : LifetimedService() {
    /**
     * Stack of open bulk-update builders, used through peek, addFirst and removeFirst, so the head
     * receives all new steps; only BulkUpdateCookie pushes and pops it.
     */
    private val buildersStack = ArrayDeque<PatchBuilder>()

    protected val currentPatchBuilder: PatchBuilder?
        get() = buildersStack.peek()

    /**
     * True while any bulk update is open, since only cookies put builders on the stack.
     */
    val bulkUpdateInProgress: Boolean
        get() {
            return currentPatchBuilder != null
        }

    protected abstract fun sendPatch(patch: RdPatch)

    fun sendUIChange(change: RdUIChange) {
        val builder = currentPatchBuilder
        if (builder != null) {
            pushUIStep(builder, change)
        } else {
            PatchBuilder().apply {
                pushUIStep(this, change)
                // The !! assumes build() yields a patch once a step has been pushed; a null result
                // would throw here.
                sendPatch(build()!!)
            }
        }
    }

    private fun pushUIStep(builder: PatchBuilder, change: RdUIChange) {
        // Feature steps go through their own push; every other UI change is cast to RdPatchStep.
        when (change) {
            is RdFeatureStep -> builder.pushFeatureStep(change)
            else -> builder.pushChangeStep(change as RdPatchStep)
        }
    }

    fun sendEditorChange(change: RdEditorChange, oldVersion: RdEditorVersion, newVersion: RdEditorVersion, documentVersion: RdDocumentVersion) {
        val builder = currentPatchBuilder
        if (builder != null) {
            builder.pushEditorStep(change, oldVersion, newVersion, documentVersion)
        } else {
            PatchBuilder().apply {
                pushEditorStep(change, oldVersion, newVersion, documentVersion)
                sendPatch(build()!!)
            }
        }
    }

    fun sendDocumentChange(change: RdDocumentChangeBase, oldVersion: RdDocumentVersion, newVersion: RdDocumentVersion) {
        val builder = currentPatchBuilder
        if (builder != null) {
            builder.pushDocumentStep(change, oldVersion, newVersion)
        } else {
            PatchBuilder().apply {
                pushDocumentStep(change, oldVersion, newVersion)
                sendPatch(build()!!)
            }
        }
    }

    fun sendClipboardChange(change: RdClipboardChange, oldVersion: Int, newVersion: Int) {
        val builder = currentPatchBuilder
        if (builder != null) {
            builder.pushClipboardChange(change, oldVersion, newVersion)
        } else {
            PatchBuilder().apply {
                pushClipboardChange(change, oldVersion, newVersion)
                sendPatch(build()!!)
            }
        }
    }

    private fun sendChange(action: PatchBuilder.() -> Unit) {
        val builder = currentPatchBuilder
        if (builder != null) {
            builder.action()
        } else {
            sendPatch(PatchBuilder().apply { action() }.build()!!)
        }

    }

    abstract suspend fun executeBulkUpdate(editor: Editor, block: suspend () -> Unit): RdPatch?

    suspend fun executeBulkUpdate(block: suspend () -> Unit): RdPatch? {
        // Creating the cookie first ends any unknown operation in progress, so that operation's
        // patch is sent before this block's changes start collecting.
        val cookie = createBulkUpdateCookie()
        try {
            block()
            // The patch is returned, not sent, so the caller decides what to do with it.
            return cookie.builder.build()
        }
        finally {
            // Disposing in finally pops the builder even when block throws, which keeps the stack
            // balanced.
            Disposer.dispose(cookie)
        }
    }

    protected fun startBulkUpdateOnUnknownOperation(reason: String): Lifetime {
        val ourLifetime = serviceLifetime
        // With the service already terminated, no cookie is created and the caller gets a
        // terminated lifetime.
        if (ourLifetime.isNotAlive) return Lifetime.Terminated

        if (LOG.isTraceEnabled) { LOG.trace("" + reason) }

        val cookie = createBulkUpdateCookie()

        val operationLifetime = unknownOperationLifetimes.next()
        beforeBulkUpdateOnUnknownOperation(operationLifetime) // lets subclasses hook into the new lifetime
        // This runs when the operation lifetime ends, whether through
        // endBulkUpdateOnUnknownOperation, a later bulk update or service shutdown. It sends the
        // patch if any steps were collected, then pops the builder.
        operationLifetime.onTermination {
            cookie.builder.build()?.let { sendPatch(it) }
            Disposer.dispose(cookie)
            if (LOG.isTraceEnabled) { LOG.trace("") }
        }

        return operationLifetime
    }

    protected open fun beforeBulkUpdateOnUnknownOperation(lifetime: Lifetime) {
    }

    protected val unknownOperationInProgress: Boolean
        get() {
            // True only while an operation lifetime created by next() has not been terminated.
            return !unknownOperationLifetimes.isTerminated
        }

    private val unknownOperationLifetimes = SequentialLifetimes(serviceLifetime)

    protected fun endBulkUpdateOnUnknownOperation() {
        unknownOperationLifetimes.terminateCurrent()
    }

    private fun createBulkUpdateCookie(): BulkUpdateCookie {
        // This must run before the push, because terminating the unknown operation pops its
        // builder, leaving a clean head for the new one.
        endBulkUpdateOnUnknownOperation()

        return BulkUpdateCookie(buildersStack)
    }

    private class BulkUpdateCookie(private val buildersStack: ArrayDeque<PatchBuilder>) : Disposable {

        val builder = PatchBuilder()

        init {
            // If the current head already holds steps, an error is logged and that builder is
            // removed, dropping its steps. The new builder then becomes the head.
            buildersStack.peek()?.build()?.let {
                LOG.error("0\u7C30\u5D1A\u8099\u0090\u0004\u95B8\u207B\u222E彭禤\u818B\u0014\u88D8\u7904肾여\u822A檥瑮醂\u18BB捎\u86A3쯏\u72D1\uA22A\u0004宿灯脥\u5E91\u0000䤁\u2CD1痩\u971E썑")
                buildersStack.removeFirst()
            }
            buildersStack.addFirst(builder)
        }

        override fun dispose() {
            // Cookies must be disposed in the reverse order of their creation; the assertion
            // reports any other order before the head is popped.
            LOG.assertTrue(buildersStack.peek() == builder)
            buildersStack.removeFirst()
        }
    }

    companion object {
        private val LOG: Logger = logger<RdPatchEngine>()
    }
}
