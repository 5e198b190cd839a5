package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

/** How far a tree indents child lines under their parent. */
enum class ChildOffsetSize { NONE, SMALL, DEFAULT }

/** The ids of the selected lines of the control [enclosingControlId], as handed to backend actions. */
data class BeControlConstant(val enclosingControlId: String?, val ids: List<String>)

/** The progress of a long operation a control shows. */
abstract class AbstractProgress : RdBindableBase()

/** A progress of unknown length: the control shows itself busy while [inProgress] is true. */
class IndefiniteProgress private constructor(private val _inProgress: RdProperty<Boolean>) : AbstractProgress() {
    constructor(inProgress: Boolean) : this(RdProperty(inProgress))

    val inProgress: IProperty<Boolean> get() = _inProgress

    init {
        bindableChildren.add("inProgress" to _inProgress)
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("IndefiniteProgress (")
        printer.indent { print("inProgress = "); _inProgress.print(this); println() }
        printer.print(")")
    }

    override fun deepClone(): IndefiniteProgress = IndefiniteProgress(_inProgress.deepClonePolymorphic())
}

/** One line of a tree grid: its cells ([content], one per column) and its child lines. */
class BeTreeGridLine private constructor(
    val content: List<BeControl>,
    private val _isExpanded: RdProperty<Boolean>,
    private val _isSelected: RdProperty<Boolean>,
    private val _children: RdList<BeTreeGridLine>
) : BeControl() {
    constructor(content: List<BeControl>) :
        this(content, RdProperty(false), RdProperty(false), RdList())

    val isExpanded: IProperty<Boolean> get() = _isExpanded
    val isSelected: IProperty<Boolean> get() = _isSelected
    val children: IMutableViewableList<BeTreeGridLine> get() = _children

    init {
        bindableChildren.add("content" to content)
        bindableChildren.add("isExpanded" to _isExpanded)
        bindableChildren.add("isSelected" to _isSelected)
        bindableChildren.add("children" to _children)
    }

    override fun print(printer: PrettyPrinter) = printControl(printer, "BeTreeGridLine") {
        print("content = "); content.print(this); println()
        print("isExpanded = "); _isExpanded.print(this); println()
        print("isSelected = "); _isSelected.print(this); println()
        print("children = "); _children.print(this); println()
    }

    override fun deepClone(): BeTreeGridLine = copyControlTo(
        BeTreeGridLine(content.deepClonePolymorphic(), _isExpanded.deepClonePolymorphic(), _isSelected.deepClonePolymorphic(), _children.deepClone())
    )
}

/** A tree (or, with one column, a list) of lines. */
class BeTreeGrid : BeControl() {
    override fun print(printer: PrettyPrinter) = printControl(printer, "BeTreeGrid") {}

    override fun deepClone(): BeTreeGrid = copyControlTo(BeTreeGrid())
}
