/*
 * Tests lifetime-bound coroutine helpers. Each helper must run its block on the EDT or off it, as
 * its name says, and hand back the block's result, also through conversion to a promise. Each must
 * also be cancelled when its lifetime ends, and must not run at all under a lifetime that has
 * already ended.
 */
@file:Suppress("DEPRECATION")

package com.jetbrains.rd.platform.util

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import javax.swing.SwingUtilities.isEventDispatchThread

class RdCoroutinesUtilTest {
    @Test
    fun `helpers run on the UI thread or in the background and give their results`() = runBlocking {
        val ld = LifetimeDefinition()
        // The deferreds carry isEventDispatchThread from inside each launched block back to the
        // test.
        val onUi = CompletableDeferred<Boolean>()
        val inBackground = CompletableDeferred<Boolean>()
        ld.launchOnUi { onUi.complete(isEventDispatchThread()) }
        ld.launchIOBackground { inBackground.complete(isEventDispatchThread()) }
        assertTrue(onUi.await())
        assertFalse(inBackground.await())
        assertTrue(ld.startOnUiAsync { isEventDispatchThread() }.await())
        assertFalse(ld.startLongBackgroundAsync { isEventDispatchThread() }.await())
        assertTrue(withUiContext(ld) { isEventDispatchThread() })
        assertFalse(withNonUrgentBackgroundContext(ld) { isEventDispatchThread() })
        // The child helpers take their parent from this scope.
        coroutineScope {
            assertTrue(startChildOnUiAsync(ld) { isEventDispatchThread() }.await())
            assertFalse(startChildIOBackgroundAsync { isEventDispatchThread() }.await())
        }
        // toPromise works for both a deferred and a CompletableFuture and carries the value
        // through.
        assertEquals(42, ld.startNonUrgentBackgroundAsync { 42 }.toPromise().blockingGet(5000))
        assertEquals(7, CompletableFuture.completedFuture(7).toPromise().blockingGet(5000))
    }

    @Test
    fun `an ending lifetime cancels what runs under it`() = runBlocking {
        val ld = LifetimeDefinition()
        // The latch makes sure the job is running before termination, so the cancellation of a
        // started coroutine is what gets tested.
        val started = CountDownLatch(1)
        val job = ld.launchLongBackground { started.countDown(); awaitCancellation() }
        val deferred = ld.startIOBackgroundAsync<Int> { awaitCancellation() }
        started.await()
        ld.terminate()
        withTimeout(5000) { job.join(); deferred.join() }
        assertTrue(job.isCancelled && deferred.isCancelled)
        // A cancelled deferred turns into a rejected promise.
        assertTrue(deferred.toPromise().state == org.jetbrains.concurrency.Promise.State.REJECTED)
        var ran = false
        // Under a lifetime that has already ended, the block never runs, yet the join still
        // returns.
        Lifetime.Terminated.launchOnUi { ran = true }.join()
        assertFalse(ran)
        // Terminating the lifetime a second time must not throw.
        ld.terminate()
    }
}
