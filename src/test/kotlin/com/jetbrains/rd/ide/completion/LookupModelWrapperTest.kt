/*
 * Exercises a wrapper between an IDE lookup and a protocol lookup model: writes of prefix,
 * selection and focus, publishing of converted items, queries for missing items, and listener and
 * lifetime behaviour. The wrapper is built over a model that a property holds, a lifetime, and two
 * converters: protocol items to lookup elements, and lookup elements to protocol items. The second
 * converter is reached through the swappable toProtocol and counted in conversions. Tests either
 * drive the wrapper and read the model, or set the model and read the events the listener hears.
 */
package com.jetbrains.rd.ide.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupFocusDegree
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rd.ide.model.CustomLookupItemsModel
import com.jetbrains.rd.ide.model.CustomLookupModel
import com.jetbrains.rd.ide.model.IndexRange
import com.jetbrains.rd.ide.model.LookupFocusDegreeModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Property
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promise.State
import org.jetbrains.concurrency.Promises
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.util.concurrent.CountDownLatch
import javax.swing.SwingUtilities

class LookupModelWrapperTest {
    class El(override val lookupString: String) : LookupElement()

    private val model = CustomLookupModel()
    private val property = Property<CustomLookupModel?>(model)
    private val ld = LifetimeDefinition()
    /**
     * Counts the element-to-protocol conversions, so a publication that is skipped can be shown to
     * convert nothing.
     */
    private var conversions = 0
    /**
     * A var, and the wrapper calls it through a lambda, so a test can swap in pending promises
     * after the wrapper is built.
     */
    private var toProtocol: (List<LookupElement>) -> Promise<List<CompletionItem>> =
        { conversions++; Promises.resolvedPromise(it.map { e -> CompletionItem(e.lookupString) }) }
    private val wrapper = LookupModelWrapper(model, property, ld,
        { Promises.resolvedPromise(it.map { c -> El(c.shortText) }) }, { toProtocol(it) })

    /**
     * Waiting for an empty task means every task queued on the EDT before it has already run.
     */
    private fun flushEdt() = SwingUtilities.invokeAndWait {}
    private fun items(vararg s: String) = s.map { CompletionItem(it) }

    @Test
    fun `state is written at once on the EDT and through invokeLater elsewhere`() {
        assertEquals("", wrapper.prefix)
        assertEquals(0, wrapper.selectedIndex)
        assertEquals(LookupFocusDegree.UNFOCUSED, wrapper.lookupFocusDegree)
        // Written from the test thread, off the EDT, the prefix still reaches the model at once,
        // unlike the selection and focus below.
        wrapper.prefix = "ab"
        assertEquals("ab", model.prefix.valueOrNull)
        SwingUtilities.invokeAndWait {
            wrapper.selectedIndex = 3
            wrapper.lookupFocusDegree = LookupFocusDegree.FOCUSED
            assertEquals(3, model.selectedIndex.valueOrNull)
            assertEquals(LookupFocusDegreeModel.Focused, model.focusDegree.valueOrNull)
        }
        // The queued task blocks the EDT on the gate, so anything the wrapper posts with
        // invokeLater cannot run until the gate opens.
        val gate = CountDownLatch(1)
        SwingUtilities.invokeLater { gate.await() }
        wrapper.selectedIndex = 5
        wrapper.lookupFocusDegree = LookupFocusDegree.SEMI_FOCUSED
        // The wrapper still reports 3 and FOCUSED while the EDT is blocked, which shows that
        // off-EDT writes are deferred and not applied in place.
        assertEquals(3, wrapper.selectedIndex)
        assertEquals(LookupFocusDegree.FOCUSED, wrapper.lookupFocusDegree)
        gate.countDown()
        flushEdt()
        assertEquals(5, model.selectedIndex.valueOrNull)
        assertEquals(LookupFocusDegreeModel.SemiFocused, model.focusDegree.valueOrNull)
    }

    @Test
    fun `visible items are published converted, identical ones skipped, stale conversions dropped`() {
        // Ends with 3 entries: the value present when the listener is added, plus the two
        // publications; the identical call adds none.
        val published = mutableListOf<CustomLookupItemsModel?>()
        model.items.advise(ld) { published += it }
        wrapper.setVisibleItemsAsync(listOf(El("a"), El("b")), 5).blockingGet(5000)
        assertEquals(CustomLookupItemsModel(items("a", "b"), 5, 0), model.items.value)
        // Same elements and count as the current items, so the promise is rejected before any
        // conversion and conversions stays at 1.
        val same = wrapper.setVisibleItemsAsync(listOf(El("a"), El("b")), 5)
        assertEquals(State.REJECTED, same.state)
        assertEquals(1, conversions)
        // Only the count changes, from 5 to 7, and that is enough to publish again.
        wrapper.setVisibleItemsAsync(listOf(El("a"), El("b")), 7).blockingGet(5000)
        assertEquals(CustomLookupItemsModel(items("a", "b"), 7, 0), model.items.value)
        assertEquals(3, published.size)

        // The promises are handed out in call order, so the test decides which of two conversions
        // finishes first.
        val pending = listOf(AsyncPromise<List<CompletionItem>>(), AsyncPromise())
        var next = 0
        toProtocol = { pending[next++] }
        val older = wrapper.setVisibleItemsAsync(listOf(El("x")), 1)
        val newer = wrapper.setVisibleItemsAsync(listOf(El("y")), 1)
        // The newer conversion finishes first and the older one afterwards. The model keeps "y",
        // so a conversion that ends after a later request has started is dropped.
        pending[1].setResult(items("y"))
        newer.blockingGet(5000)
        pending[0].setResult(items("x"))
        older.blockingGet(5000)
        assertEquals(CustomLookupItemsModel(items("y"), 1, 0), model.items.value)
    }

    @Test
    fun `queries go through the model call and its handler serves them from the missing-item handler`() {
        // With no missing-item handler set yet, a query through the model call answers an empty
        // list.
        assertEquals(emptyList<CompletionItem>(), model.queryItems.start(ld, IndexRange(0, 1)).result.value?.unwrap())
        // A var, so later steps can swap in cancellation and failure behind the handler registered
        // below.
        var handler: (IntRange) -> Promise<List<LookupElement>> = { r -> Promises.resolvedPromise(r.map { El("i$it") }) }
        wrapper.setMissingItemHandler { handler(it) }
        // The range 2..4 is inclusive and gives three items; the call goes through the model's
        // query and back to this handler.
        assertEquals(listOf("i2", "i3", "i4"), wrapper.queryItems(2..4).blockingGet(5000)!!.map { it.lookupString })
        // IndexRange(1, 1) yields the single item i1, so both of its ends are inclusive too.
        assertEquals(items("i1"), model.queryItems.start(ld, IndexRange(1, 1)).result.value?.unwrap())

        // A cancelled handler promise becomes a Cancelled task result, and an errored one a Fault
        // that carries the very same exception object.
        handler = { Promises.cancelledPromise() }
        assertTrue(model.queryItems.start(ld, IndexRange(0, 0)).result.value is RdTaskResult.Cancelled)
        val error = IllegalStateException()
        handler = { AsyncPromise<List<LookupElement>>().apply { setError(error) } }
        assertSame(error, (model.queryItems.start(ld, IndexRange(0, 0)).result.value as RdTaskResult.Fault).error)

        // Once the property points at another model, the wrapper answers empty without calling the
        // handler, which would fail the test.
        property.value = CustomLookupModel()
        handler = { fail("asked while not the current lookup") }
        assertEquals(emptyList<LookupElement>(), wrapper.queryItems(0..3).blockingGet(5000))
    }

    @Test
    fun `listener hears every change and the end, hide and show follow the lifetime and property`() {
        val events = mutableListOf<String>()
        wrapper.addListener(object : LookupWrapperListener {
            override fun lookupClosed() { events += "closed" }
            override fun shownChanged(isShown: Boolean) { events += "shown $isShown" }
            override fun prefixChanged(prefix: String) { events += "prefix $prefix" }
            override fun focusDegreeChanged(focusDegree: LookupFocusDegree) { events += "focus $focusDegree" }
            override fun selectedIndexChanged(index: Int) { events += "index $index" }
            override fun itemsChanged(items: List<LookupElement>, itemCount: Int, startIndex: Int) {
                // Item changes are delivered on the EDT, which is why the events are read only
                // after flushEdt.
                assertTrue(SwingUtilities.isEventDispatchThread())
                events += "items $items $itemCount $startIndex"
            }
        })
        wrapper.show()
        wrapper.prefix = "p"
        // Focus, selection and items are set on the model directly, so the listener hears changes
        // made from both sides.
        model.focusDegree.set(LookupFocusDegreeModel.SemiFocused)
        model.selectedIndex.set(2)
        model.items.value = CustomLookupItemsModel(items("a"), 4, 1)
        flushEdt()
        assertEquals(listOf("shown true", "prefix p", "focus SEMI_FOCUSED", "index 2", "items [a] 4 1"), events)
        assertEquals(true, model.isShown.valueOrNull)

        // hide clears the property only while it still holds this wrapper's model; with another
        // model there it is left alone.
        property.value = CustomLookupModel()
        wrapper.hide()
        assertNotNull(property.value)
        property.value = model
        wrapper.hide()
        assertNull(property.value)

        // After the lifetime ends, the listener has heard only "closed" and no write reaches the
        // model. The prefix stays "p", show does not turn isShown back to true, the selection
        // stays 2, and publishing is rejected.
        ld.terminate()
        wrapper.prefix = "q"
        model.isShown.set(false)
        wrapper.show()
        SwingUtilities.invokeAndWait { wrapper.selectedIndex = 9 }
        assertEquals(listOf("closed"), events.drop(5))
        assertEquals("p", model.prefix.valueOrNull)
        assertEquals(false, model.isShown.valueOrNull)
        assertEquals(2, model.selectedIndex.valueOrNull)
        assertEquals(State.REJECTED, wrapper.setVisibleItemsAsync(listOf(El("z")), 1).state)
    }
}
