package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IProperty

/** How far a tree indents child lines under their parent. */
enum class ChildOffsetSize { NONE, SMALL, DEFAULT }

/** The ids of the selected lines of the control [enclosingControlId], as handed to backend actions. */
data class BeControlConstant(val enclosingControlId: String?, val ids: List<String>)

/** The progress of a long operation a control shows. */
abstract class AbstractProgress : RdBindableBase()

/** A progress of unknown length: the control shows itself busy while [inProgress] is true. */
class IndefiniteProgress private constructor(private val _inProgress: RdProperty<Boolean>) : AbstractProgress() {
    /**
     * This fixes whether the progress starts busy. The property can change while it is shown.
     */
    constructor(inProgress: Boolean) : this(RdProperty(inProgress))

    val inProgress: IProperty<Boolean> get() = _inProgress
}

/** One line of a tree grid: its cells ([content], one per column) and its child lines. */
class BeTreeGridLine private constructor(
    val content: List<BeControl>,
    private val _isExpanded: RdProperty<Boolean>,
    private val _isSelected: RdProperty<Boolean>,
    private val _children: RdList<BeTreeGridLine>
) : BeControl() {
    /**
     * A new line starts collapsed and unselected, with no children.
     */
    constructor(content: List<BeControl>) :
        this(content, RdProperty(false), RdProperty(false), RdList())

    val isExpanded: IProperty<Boolean> get() = _isExpanded
    val isSelected: IProperty<Boolean> get() = _isSelected
    /**
     * Children are lines themselves, so a tree can nest to any depth.
     */
    val children: IMutableViewableList<BeTreeGridLine> get() = _children
}

/** A tree (or, with one column, a list) of lines. */
class BeTreeGrid : BeControl()
