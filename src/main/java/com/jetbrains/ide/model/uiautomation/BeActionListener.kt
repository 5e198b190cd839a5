package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.ISignal

/** A common editing behaviour with its predefined shortcut (add, copy, remove, move up/down). */
enum class BeCommonBehavior { NONE, ADD, COPY, REMOVE, MOVE_UP, MOVE_DOWN }

/**
 * This is the gesture a BeMouseListener waits for.
 */
enum class BeMouseAction { CLICK, DOUBLE_CLICK }

/**
 * This is the focus change a BeControlActionListener waits for.
 */
enum class BeControlAction { FOCUS, LOST_FOCUS }

/**
 * A behaviour of a control: the view installs the trigger the subclass describes on the control's
 * component and fires [fired] each time it happens.
 */
abstract class BeActionListener : RdBindableBase() {
    /**
     * The signal has no payload, so two listeners of the same kind on one control can only be told
     * apart by the instance.
     */
    private val _fired = RdSignal<Unit>()

    val fired: ISignal<Unit> get() = _fired
}

/** Fires on a key stroke, written as a KeyStroke text (e.g. "ctrl shift D"). */
class BeShortcutListener(val shortcut: String) : BeActionListener()

/** Fires on the shortcuts the active keymap binds to the host action [actionId]. */
class BeActionIdListener(val actionId: String) : BeActionListener()

/** Fires on the predefined shortcut of a common behaviour. */
class BePredefinedShortcutListener(val shortcut: BeCommonBehavior) : BeActionListener()

/** Fires on a mouse click or double click on the control. */
class BeMouseListener(val mouseAction: BeMouseAction) : BeActionListener()

/** Fires when the control gains or loses the focus. */
class BeControlActionListener(val action: BeControlAction) : BeActionListener()
