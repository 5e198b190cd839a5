package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

/** A grid element that spans [columnSpan] columns of its row. */
class BeSpanElement(val content: BeGridElement, val columnSpan: Int = 1) : RdBindableBase() {
    init {
        bindableChildren.add("content" to content)
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("BeSpanElement (")
        printer.indent {
            print("content = "); content.print(this); println()
            print("columnSpan = "); columnSpan.print(this); println()
        }
        printer.print(")")
    }

    override fun deepClone(): BeSpanElement = BeSpanElement(content.deepClone(), columnSpan)
}

/** One row of a span grid: its elements (none until the model gives them) and the row's height sizing. */
class BeSpanRowElement private constructor(private val _content: RdOptionalProperty<List<BeSpanElement>>, val size: BeUnitSize) :
    RdBindableBase() {
    constructor(size: BeUnitSize, content: List<BeSpanElement>? = null) :
        this(RdOptionalProperty<List<BeSpanElement>>().apply { if (content != null) set(content) }, size)

    val content: IOptProperty<List<BeSpanElement>> get() = _content

    init {
        bindableChildren.add("content" to _content)
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("BeSpanRowElement (")
        printer.indent {
            print("content = "); _content.print(this); println()
            print("size = "); size.print(this); println()
        }
        printer.print(")")
    }

    override fun deepClone(): BeSpanRowElement = BeSpanRowElement(_content.deepClonePolymorphic(), size)
}

/** A grid of fixed [columns] whose rows are added and removed while it is shown. */
class BeMutableSpanGrid private constructor(
    private val _items: RdList<BeSpanRowElement>,
    val columns: List<BeUnitSize>,
    val intercellSpacing: BeMarginType
) : BeControl() {
    constructor(columns: List<BeUnitSize>, intercellSpacing: BeMarginType = BeMarginType.DefaultIntercellSpacing) :
        this(RdList(), columns, intercellSpacing)

    val items: IMutableViewableList<BeSpanRowElement> get() = _items

    init {
        bindableChildren.add("items" to _items)
    }

    override fun print(printer: PrettyPrinter) = printControl(printer, "BeMutableSpanGrid") {
        print("items = "); _items.print(this); println()
        print("columns = "); columns.print(this); println()
        print("intercellSpacing = "); intercellSpacing.print(this); println()
    }

    override fun deepClone(): BeMutableSpanGrid = copyControlTo(BeMutableSpanGrid(_items.deepClone(), columns, intercellSpacing))
}
