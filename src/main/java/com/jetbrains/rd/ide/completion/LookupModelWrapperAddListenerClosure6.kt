package com.jetbrains.rd.ide.completion

import com.jetbrains.rd.ide.model.CustomLookupItemsModel

/** Relays new items: converted to lookup elements, then handed to the listener on the EDT. */
internal class LookupModelWrapperAddListenerClosure6(
    private val wrapper: LookupModelWrapper,
    private val listener: LookupWrapperListener
) : (CustomLookupItemsModel) -> Unit {
    /**
     * If the conversion fails, the listener is not called. The count and start index come from the
     * same items as the elements.
     */
    override fun invoke(items: CustomLookupItemsModel) {
        wrapper.protocolToLookupElement(items.lookupItems).onSuccess(LookupModelWrapperCompanionOnSuccessInEdtClosure { elements ->
            listener.itemsChanged(elements, items.lookupItemCount, items.startIndex)
        })
    }
}
