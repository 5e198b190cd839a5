package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.ScreenPoint
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

enum class ControlVisibility { Visible, Hidden, Collapsed }

/**
 * Base of every UI control model: the state all controls share (enabled, visibility, tooltip, id,
 * margin) and the behaviour listeners the views install on the control's component.
 */
abstract class BeControl : RdBindableBase() {
    private val _enabled = RdProperty(true)
    // A control is visible until the model says otherwise.
    private val _visible = RdOptionalProperty<ControlVisibility>().apply { set(ControlVisibility.Visible) }
    private val _tooltip = RdProperty<String?>(null)
    private val _controlId = RdProperty("")
    private val _margin = RdProperty<BeMargin?>(null)
    private val _behavior = RdList<BeActionListener>()
    private val _maxSize = RdOptionalProperty<Int>()
    private val _opacity = RdProperty(1f)

    //fields
    val enabled: IProperty<Boolean> get() = _enabled
    val visible: IOptProperty<ControlVisibility> get() = _visible
    val tooltip: IProperty<String?> get() = _tooltip
    val controlId: IProperty<String> get() = _controlId
    val margin: IProperty<BeMargin?> get() = _margin
    val behavior: IMutableViewableList<BeActionListener> get() = _behavior
    /** The largest size in px the control may take; unset for no limit. */
    val maxSize: IOptProperty<Int> get() = _maxSize
    /** From 0 (transparent) to 1 (opaque). */
    val opacity: IProperty<Float> get() = _opacity

    init {
        bindableChildren.add("enabled" to _enabled)
        bindableChildren.add("visible" to _visible)
        bindableChildren.add("tooltip" to _tooltip)
        bindableChildren.add("controlId" to _controlId)
        bindableChildren.add("margin" to _margin)
        bindableChildren.add("behavior" to _behavior)
        bindableChildren.add("maxSize" to _maxSize)
        bindableChildren.add("opacity" to _opacity)
    }

    /** Prints `name (` the common fields, then the subclass's own [fields], and `)`. */
    protected fun printControl(printer: PrettyPrinter, name: String, fields: PrettyPrinter.() -> Unit) {
        printer.println("$name (")
        printer.indent {
            print("enabled = "); _enabled.print(this); println()
            print("visible = "); _visible.print(this); println()
            print("tooltip = "); _tooltip.print(this); println()
            print("controlId = "); _controlId.print(this); println()
            print("margin = "); _margin.print(this); println()
            print("behavior = "); _behavior.print(this); println()
            print("maxSize = "); _maxSize.print(this); println()
            print("opacity = "); _opacity.print(this); println()
            fields()
        }
        printer.print(")")
    }

    /** Gives [copy] this control's common values (listeners deep-cloned) and returns it. */
    protected fun <T : BeControl> copyControlTo(copy: T): T {
        val target: BeControl = copy
        target._enabled.value = _enabled.value
        _visible.valueOrNull?.let { target._visible.set(it) }
        target._tooltip.value = _tooltip.value
        target._controlId.value = _controlId.value
        target._margin.value = _margin.value
        _maxSize.valueOrNull?.let { target._maxSize.set(it) }
        target._opacity.value = _opacity.value
        target._behavior.clear()
        _behavior.forEach { target._behavior.add(it.deepClonePolymorphic()) }
        return copy
    }

    abstract override fun deepClone(): BeControl
}

/** The action a clickable control (a button, a link) reports its clicks through. */
class BeAction private constructor(private val _click: RdSignal<Unit>) : RdBindableBase() {
    constructor() : this(RdSignal<Unit>())

    val click: ISignal<Unit> get() = _click

    init {
        bindableChildren.add("click" to _click)
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("BeAction (")
        printer.indent { print("click = "); _click.print(this); println() }
        printer.print(")")
    }

    override fun deepClone(): BeAction = BeAction(_click.deepClonePolymorphic())
}

/** Where on the screen the client last acted on a control (e.g. clicked a link), for popups placed there. */
class ScreenPositionModel private constructor(private val _clientPosition: RdProperty<ScreenPoint?>) : RdBindableBase() {
    constructor() : this(RdProperty<ScreenPoint?>(null))

    val clientPosition: IProperty<ScreenPoint?> get() = _clientPosition

    init {
        bindableChildren.add("clientPosition" to _clientPosition)
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ScreenPositionModel (")
        printer.indent { print("clientPosition = "); _clientPosition.print(this); println() }
        printer.print(")")
    }

    override fun deepClone(): ScreenPositionModel = ScreenPositionModel(_clientPosition.deepClonePolymorphic())
}

/** The control's screen position extension, created on first use and kept with the control. */
val BeControl.screenPositionModel: ScreenPositionModel
    get() = getOrCreateExtension("screenPositionModel", ScreenPositionModel::class) { ScreenPositionModel() }
