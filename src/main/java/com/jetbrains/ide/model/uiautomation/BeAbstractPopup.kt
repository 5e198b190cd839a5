package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal

/**
 * These are the ways a popup can end, as reported through result.
 */
enum class DialogResult { OK, CANCEL, CLOSE }

/** A point on a rectangle's edge or centre, for lining a popup up with its owner. */
enum class BePopupPosition { TopLeft, Top, TopRight, Left, Center, Right, BottomLeft, Bottom, BottomRight }

/** Puts the popup's [popupPosition] point on the owner's [ownerPosition] point. */
data class BePopupPoint(val ownerPosition: BePopupPosition, val popupPosition: BePopupPosition)

/** Where a popup is shown. Contexts without data are equal when they are of the same kind. */
abstract class BePopupContext {
    /**
     * Equality here depends only on the runtime class. Data-class contexts generate their own
     * equals and hashCode, so their fields count too.
     */
    override fun equals(other: Any?): Boolean = other != null && other::class == this::class
    override fun hashCode(): Int = this::class.hashCode()
    /**
     * simpleName is null for an anonymous subclass, which then prints as an empty string.
     */
    override fun toString(): String = this::class.simpleName ?: ""
}

/** In the centre of the focused component. */
class BeFocusCenterPopupContext : BePopupContext()

/** In the centre of the current window. */
class BeWindowCenterPopupContext : BePopupContext()

/** At the mouse pointer. */
class BeMousePositionPopupContext : BePopupContext()

/** At the screen point ([x], [y]). */
data class BeScreenPointPopupContext(val x: Int, val y: Int) : BePopupContext()

/** At [point] of the shown component that a context provider finds for [controlId]. */
data class BeComponentPopupContext(val controlId: String, val point: BePopupPoint) : BePopupContext()

/**
 * A popup showing [content]. [accept] fires when the user accepts it; [result] gets how it ended
 * (a CLOSE from the model closes it). [loaded] tells the view to show it, [resize] to fit it again to
 * its content; [context] says where it goes.
 */
open class BeAbstractPopup private constructor(
    val content: BeControl,
    val title: BeLabel?,
    val closeOnEnter: Boolean,
    private val _accept: RdSignal<Unit>,
    private val _result: RdOptionalProperty<DialogResult>,
    private val _resize: RdSignal<Unit>,
    private val _loaded: RdSignal<Unit>,
    private val _context: RdOptionalProperty<BePopupContext>
) : RdBindableBase() {
    /**
     * A null context leaves context unset. Every popup gets its own fresh signals and properties,
     * so two popups never share events.
     */
    constructor(content: BeControl, title: BeLabel?, closeOnEnter: Boolean, context: BePopupContext?) : this(
        content, title, closeOnEnter, RdSignal(), RdOptionalProperty(), RdSignal(), RdSignal(),
        RdOptionalProperty<BePopupContext>().apply { if (context != null) set(context) }
    )

    val accept: ISignal<Unit> get() = _accept
    val result: IOptProperty<DialogResult> get() = _result
    val resize: ISignal<Unit> get() = _resize
    val loaded: ISignal<Unit> get() = _loaded
    val context: IOptProperty<BePopupContext> get() = _context
}
