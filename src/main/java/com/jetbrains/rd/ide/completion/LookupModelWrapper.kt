/*
 * Adapts a reactive CustomLookupModel shared over the protocol to the LookupWrapper interface.
 * Property setters write through to the model's reactive fields, skipping unchanged values and
 * doing nothing once the lookup lifetime has ended. Item lists travel both ways:
 * setVisibleItemsAsync converts LookupElements to CompletionItems and publishes them, while
 * queryItems asks the model for an index range and converts the reply back. An update counter lets
 * only the most recent visible-items update be written. The queryItems handler is installed at
 * construction, and listener subscriptions are bound to the lookup lifetime.
 */
package com.jetbrains.rd.ide.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupFocusDegree
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rd.ide.model.CustomLookupItemsModel
import com.jetbrains.rd.ide.model.CustomLookupModel
import com.jetbrains.rd.ide.model.IndexRange
import com.jetbrains.rd.platform.util.toAsyncPromise
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.jetbrains.rd.util.reactive.valueOrDefault
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import java.util.concurrent.atomic.AtomicInteger

class LookupModelWrapper(private val lookupModel: CustomLookupModel,
                         private val lookupProperty: IProperty<CustomLookupModel?>,
                         private val lookupLifetime: Lifetime,
                         internal val protocolToLookupElement: (List<CompletionItem>) -> Promise<List<LookupElement>>,
                         internal val lookupElementToProtocol: (List<LookupElement>) -> Promise<List<CompletionItem>>) : LookupWrapper {
    /**
     * Bumped by every setVisibleItemsAsync call; a pending conversion compares its own number
     * against this and is dropped if a later call has started.
     */
    private val updateCounter : AtomicInteger = AtomicInteger()
    /**
     * Stays null until setMissingItemHandler is called.
     */
    internal var itemHandler : ((IntRange) -> Promise<List<LookupElement>>)? = null

    init {
        // Registers the handler for incoming queryItems calls on the model, giving it this
        // wrapper.
        lookupModel.queryItems.set(handler = LookupModelWrapperClosure(this))
    }

    override var prefix: String
        get() = lookupModel.prefix.valueOrDefault("")
        set(value) {
            // A dead lifetime or an unchanged prefix leaves the model untouched, so no redundant
            // change is sent to subscribers.
            if (!lookupLifetime.isAlive) return
            if (prefix == value) return
            lookupModel.prefix.set(value)
        }

    override var selectedIndex: Int
        get() = lookupModel.selectedIndex.valueOrDefault(0)
        set(value) {
            // On the dispatch thread the value is written at once; otherwise the write is
            // deferred, and the lifetime and equality checks are repeated when it runs because
            // either may have changed in the meantime.
            if (ApplicationManager.getApplication().isDispatchThread) {
                if (!lookupLifetime.isAlive) return
                if (selectedIndex == value) return
                lookupModel.selectedIndex.set(value)
            }
            else ApplicationManager.getApplication().invokeLater({
                if (!lookupLifetime.isAlive) return@invokeLater
                if (selectedIndex == value) return@invokeLater
                lookupModel.selectedIndex.set(value)
            }, ModalityState.defaultModalityState())
        }

    override var lookupFocusDegree: LookupFocusDegree
        get() = lookupModel.focusDegree.valueOrNull?.toFocusDegree() ?: LookupFocusDegree.UNFOCUSED
        set(value) {
            // Uses the same immediate-or-deferred write pattern as selectedIndex.
            if (ApplicationManager.getApplication().isDispatchThread) {
                if (!lookupLifetime.isAlive) return
                if (lookupFocusDegree == value) return
                lookupModel.focusDegree.set(value.toProtocol())
            }
            else ApplicationManager.getApplication().invokeLater({
                if (!lookupLifetime.isAlive) return@invokeLater
                if (lookupFocusDegree == value) return@invokeLater
                lookupModel.focusDegree.set(value.toProtocol())
            }, ModalityState.defaultModalityState())
        }

    override fun setMissingItemHandler(handler: (IntRange) -> Promise<List<LookupElement>>) {
        itemHandler = handler
    }

    override fun addListener(listener: LookupWrapperListener) {
        val lifetime = lookupLifetime
        // Once the lifetime has ended, no subscriptions are added; every subscription below ends
        // with the lookup lifetime.
        if (!lifetime.isAlive) return
        lifetime.onTermination(LookupModelWrapperAddListenerClosure(listener))
        lookupModel.isShown.advise(lookupLifetime, LookupModelWrapperAddListenerClosure2(listener))
        lookupModel.prefix.advise(lookupLifetime, LookupModelWrapperAddListenerClosure3(listener))
        lookupModel.focusDegree.advise(lookupLifetime, LookupModelWrapperAddListenerClosure4(listener))
        lookupModel.selectedIndex.advise(lookupLifetime, LookupModelWrapperAddListenerClosure5(listener))
        lookupModel.items.adviseNotNull(lookupLifetime, LookupModelWrapperAddListenerClosure6(this, listener))
    }

    override fun setVisibleItemsAsync(items: List<LookupElement>, itemCount: Int): Promise<Unit> {
        if (!lookupLifetime.isAlive) return Promises.cancelledPromise()
        // The counter is bumped before the no-change check, so a call that is skipped still
        // invalidates any conversion already in flight.
        val currentUpdate = updateCounter.incrementAndGet()
        val oldItems = lookupModel.items.value
        // Skips the update when the total count matches and each lookup string equals the old
        // short text at the same position, e.g. items "a","b" against old "a","b" with itemCount
        // 10 both times yields a cancelled promise.
        if (oldItems != null && itemCount == oldItems.lookupItemCount) {
            val oldPresentations = oldItems.lookupItems
            var areSame = items.size == oldPresentations.size
            for ((i, it) in items.withIndex()) {
                if (!areSame) break
                areSame = it.lookupString == oldPresentations[i].shortText
            }
            if (areSame) return Promises.cancelledPromise()
        }
        return lookupElementToProtocol(items).thenInEdt { protocolPresentation ->
            if (!lookupLifetime.isAlive) return@thenInEdt
            // a newer update has been started meanwhile
            if (updateCounter.get() != currentUpdate) return@thenInEdt
            val currentItems = lookupModel.items.value

            // Compares against the value current at completion, not oldItems, and writes only if
            // the count or any short text differs.
            if (itemCount != currentItems?.lookupItemCount || !areEqual(protocolPresentation, currentItems?.lookupItems, { it.shortText }, { it.shortText })) {
                lookupModel.items.value = CustomLookupItemsModel(protocolPresentation, itemCount, 0)
            }
        }
    }

    override fun queryItems(indices: IntRange): Promise<List<LookupElement>> {
        val start = indices.first
        val last = indices.last
        // Queries only while this model is still the property's current lookup; otherwise the
        // result is an empty list.
        if (lookupProperty.value === lookupModel) {
            return lookupModel.queryItems.start(lookupLifetime, IndexRange(start, last)).toAsyncPromise(lookupLifetime).thenAsync { protocolToLookupElement(it) }
        }
        else return Promises.resolvedPromise<List<LookupElement>>(emptyList())
    }

    override fun hide() {
        // Clears the property only if it still holds this model, so a newer lookup is not hidden.
        if (lookupProperty.value !== lookupModel) return
        lookupProperty.set(null)
    }

    override fun show() {
        if (!lookupLifetime.isAlive) return
        val isShown = lookupModel.isShown
        // Setting isShown is skipped when it is already true.
        if (isShown.valueOrNull == true) return
        isShown.set(true)
    }

    companion object {
        private fun <T> Promise<T>.thenInEdt(handler: (T) -> Unit): Promise<Unit> =
            this.thenAsync(LookupModelWrapperCompanionThenInEdtClosure(handler))

        private fun <T> Promise<T>.onSuccessInEdt(handler: (T) -> Unit): Promise<T> =
            this.onSuccess(LookupModelWrapperCompanionOnSuccessInEdtClosure(handler))

        /**
         * Returns false for a null second list or differing sizes; otherwise compares the mapped
         * keys pairwise, e.g. keys "x","y" against "x","z" fail at index 1.
         */
        private inline fun <U, V, R : Comparable<R>> areEqual(first: List<U>, second: List<V>?, firstMapping: (U) -> R, secondMapping: (V) -> R): Boolean {
            if (second == null) return false
            if (first.size != second.size) return false
            for (i in first.indices) {
                if (firstMapping(first[i]) != secondMapping(second[i])) return false
            }
            return true
        }
    }
}
