package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IOptProperty

/** A grid element that spans [columnSpan] columns of its row. */
class BeSpanElement(val content: BeGridElement, val columnSpan: Int = 1) : RdBindableBase()

/** One row of a span grid: its elements (none until the model gives them) and the row's height sizing. */
class BeSpanRowElement private constructor(private val _content: RdOptionalProperty<List<BeSpanElement>>, val size: BeUnitSize) :
    RdBindableBase() {
    /**
     * A null content leaves the row's elements unset rather than empty. The row height follows
     * size.
     */
    constructor(size: BeUnitSize, content: List<BeSpanElement>? = null) :
        this(RdOptionalProperty<List<BeSpanElement>>().apply { if (content != null) set(content) }, size)

    val content: IOptProperty<List<BeSpanElement>> get() = _content
}

/** A grid of fixed [columns] whose rows are added and removed while it is shown. */
class BeMutableSpanGrid private constructor(
    private val _items: RdList<BeSpanRowElement>,
    val columns: List<BeUnitSize>,
    val intercellSpacing: BeMarginType
) : BeControl() {
    /**
     * The grid starts with no rows. Its columns are fixed here, while rows come and go through
     * items.
     */
    constructor(columns: List<BeUnitSize>, intercellSpacing: BeMarginType = BeMarginType.DefaultIntercellSpacing) :
        this(RdList(), columns, intercellSpacing)

    val items: IMutableViewableList<BeSpanRowElement> get() = _items
}
