package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

/** A toolbar; [leftItems] are its controls from the left edge, in order. */
class BeToolbar private constructor(private val _leftItems: RdList<BeControl>) : BeControl() {
    constructor() : this(RdList())

    val leftItems: IMutableViewableList<BeControl> get() = _leftItems

    init {
        bindableChildren.add("leftItems" to _leftItems)
    }

    override fun print(printer: PrettyPrinter) = printControl(printer, "BeToolbar") {
        print("leftItems = "); _leftItems.print(this); println()
    }

    override fun deepClone(): BeToolbar = copyControlTo(BeToolbar(_leftItems.deepClone()))
}
