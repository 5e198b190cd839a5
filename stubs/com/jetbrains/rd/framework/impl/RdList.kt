// Small working replacement of the rd library's protocol list: an in-process viewable list.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.base.RdReactiveBase
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.ViewableList

class RdList<V> private constructor(private val list: ViewableList<V>) :
    RdReactiveBase(), IMutableViewableList<V> by list {
    constructor() : this(ViewableList())

    override fun equals(other: Any?): Boolean = this === other
    override fun hashCode(): Int = System.identityHashCode(this)
}
