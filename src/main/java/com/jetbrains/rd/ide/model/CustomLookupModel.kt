package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty

/**
 * A completion lookup shown for the other side: its prefix, selection, focus and visibility, the items
 * known so far, and [queryItems], which fetches the items of an index range.
 */
class CustomLookupModel private constructor(
    private val _prefix: RdOptionalProperty<String>,
    private val _selectedIndex: RdOptionalProperty<Int>,
    private val _focusDegree: RdOptionalProperty<LookupFocusDegreeModel>,
    private val _isShown: RdOptionalProperty<Boolean>,
    private val _items: RdProperty<CustomLookupItemsModel?>,
    private val _queryItems: RdCall<IndexRange, List<CompletionItem>>
) : RdBindableBase() {
    /** Every optional property starts unset and [items] at null. */
    constructor() : this(
        RdOptionalProperty<String>(),
        RdOptionalProperty<Int>(),
        RdOptionalProperty<LookupFocusDegreeModel>(),
        RdOptionalProperty<Boolean>(),
        RdProperty<CustomLookupItemsModel?>(null),
        RdCall<IndexRange, List<CompletionItem>>()
    )

    val prefix: IOptProperty<String> get() = _prefix
    val selectedIndex: IOptProperty<Int> get() = _selectedIndex
    val focusDegree: IOptProperty<LookupFocusDegreeModel> get() = _focusDegree
    val isShown: IOptProperty<Boolean> get() = _isShown
    /**
     * Null until items are known; otherwise lookupItems cover only the part from startIndex on.
     */
    val items: IProperty<CustomLookupItemsModel?> get() = _items
    /**
     * Fetches an inclusive index range of items, for the parts of the list that items does not
     * hold.
     */
    val queryItems: RdCall<IndexRange, List<CompletionItem>> get() = _queryItems

    /**
     * optimizeNested is set on every property, since none of their values is itself a bindable
     * model; queryItems is not a property.
     */
    init {
        _prefix.optimizeNested = true
        _selectedIndex.optimizeNested = true
        _focusDegree.optimizeNested = true
        _isShown.optimizeNested = true
        _items.optimizeNested = true
    }
}
