package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.util.reactive.IMutableViewableList

/** A toolbar; [leftItems] are its controls from the left edge, in order. */
class BeToolbar private constructor(private val _leftItems: RdList<BeControl>) : BeControl() {
    /**
     * The toolbar starts empty. Controls added later show in list order from the left edge.
     */
    constructor() : this(RdList())

    val leftItems: IMutableViewableList<BeControl> get() = _leftItems
}
