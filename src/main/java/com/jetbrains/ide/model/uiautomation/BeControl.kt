package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.ScreenPoint
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal

enum class ControlVisibility { Visible, Hidden, Collapsed }

/**
 * Base of every UI control model: the state all controls share (enabled, visibility, tooltip, id,
 * margin) and the behaviour listeners the views install on the control's component.
 */
abstract class BeControl : RdBindableBase() {
    /**
     * A control is enabled by default. It has no tooltip, no id and no margin until these are set.
     */
    private val _enabled = RdProperty(true)
    // A control is visible until the model says otherwise.
    private val _visible = RdOptionalProperty<ControlVisibility>().apply { set(ControlVisibility.Visible) }
    private val _tooltip = RdProperty<String?>(null)
    private val _controlId = RdProperty("")
    private val _margin = RdProperty<BeMargin?>(null)
    /**
     * Listeners added here are the triggers views install on the component, and they can be added
     * or removed while it is shown.
     */
    private val _behavior = RdList<BeActionListener>()
    private val _maxSize = RdOptionalProperty<Int>()
    /**
     * A control is fully opaque by default.
     */
    private val _opacity = RdProperty(1f)

    //fields
    val enabled: IProperty<Boolean> get() = _enabled
    /**
     * Although this property is optional, it is set when the control is built, so it always has a
     * value from the start.
     */
    val visible: IOptProperty<ControlVisibility> get() = _visible
    val tooltip: IProperty<String?> get() = _tooltip
    val controlId: IProperty<String> get() = _controlId
    val margin: IProperty<BeMargin?> get() = _margin
    val behavior: IMutableViewableList<BeActionListener> get() = _behavior
    /** The largest size in px the control may take; unset for no limit. */
    val maxSize: IOptProperty<Int> get() = _maxSize
    /** From 0 (transparent) to 1 (opaque). */
    val opacity: IProperty<Float> get() = _opacity
}

/** The action a clickable control (a button, a link) reports its clicks through. */
class BeAction private constructor(private val _click: RdSignal<Unit>) : RdBindableBase() {
    /**
     * Each action gets its own signal, so clicks on two controls never mix.
     */
    constructor() : this(RdSignal<Unit>())

    val click: ISignal<Unit> get() = _click
}

/** Where on the screen the client last acted on a control (e.g. clicked a link), for popups placed there. */
class ScreenPositionModel private constructor(private val _clientPosition: RdProperty<ScreenPoint?>) : RdBindableBase() {
    /**
     * The position stays null until the client reports one.
     */
    constructor() : this(RdProperty<ScreenPoint?>(null))

    val clientPosition: IProperty<ScreenPoint?> get() = _clientPosition
}

/** The control's screen position extension, created on first use and kept with the control. */
val BeControl.screenPositionModel: ScreenPositionModel
    get() = getOrCreateExtension("screenPositionModel", ScreenPositionModel::class) { ScreenPositionModel() }
