package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty

enum class GridOrientation { Horizontal, Vertical }

/** How an element is sized along the grid: it takes the spare room or just what it needs. */
enum class BeSizingType { Fill, Fit }

enum class BeAlignment { Default, JustifiedDefault, Left, Center, Right, Top, Bottom, Fit, Fill, Stretched }

/** The size of a grid element, a row or a column. */
data class BeUnitSize(val unit: BeSizingType)

/** One cell of a grid: its control, its size and its alignment. */
class BeGridElement(val content: BeControl, val size: BeUnitSize, val alignment: BeAlignment = BeAlignment.Default) : RdBindableBase()

/** Controls laid out in one row or column; [items] has no value until the model fills it. */
class BeGrid private constructor(
    private val _items: RdOptionalProperty<List<BeGridElement>>,
    val orientation: GridOrientation,
    val intercellSpacing: BeMarginType
) : BeControl() {
    /**
     * A null items leaves items unset, which differs from an empty list. The default orientation
     * is Vertical, with the default spacing.
     */
    constructor(
        orientation: GridOrientation = GridOrientation.Vertical,
        intercellSpacing: BeMarginType = BeMarginType.DefaultIntercellSpacing,
        items: List<BeGridElement>? = null
    ) : this(RdOptionalProperty<List<BeGridElement>>().apply { if (items != null) set(items) }, orientation, intercellSpacing)

    val items: IOptProperty<List<BeGridElement>> get() = _items
}
