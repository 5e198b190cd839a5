package com.jetbrains.rd.ide.completion

import com.jetbrains.rd.framework.RdTask
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rd.ide.model.IndexRange
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CancellationException

/**
 * Serves the model's queryItems call: the missing-item handler gives the items of the range, which are
 * answered in their protocol form. With no handler set there are no items to give.
 */
internal class LookupModelWrapperClosure(private val wrapper: LookupModelWrapper) : (Lifetime, IndexRange) -> RdTask<List<CompletionItem>> {
    override fun invoke(lifetime: Lifetime, range: IndexRange): RdTask<List<CompletionItem>> {
        val task = RdTask<List<CompletionItem>>()
        // With no handler, the call is answered at once with an empty list instead of a fault.
        val handler = wrapper.itemHandler ?: return task.apply { set(emptyList()) }
        // Kotlin's .. includes the end, so start 0 and end 9 ask for ten items.
        handler(range.start..range.end)
            .thenAsync { wrapper.lookupElementToProtocol(it) }
            .onSuccess { task.set(it) }
            .onError { if (it is CancellationException) task.cancel() else task.fault(it) }
        // The task is returned before the handler finishes and is answered later.
        return task
    }
}
