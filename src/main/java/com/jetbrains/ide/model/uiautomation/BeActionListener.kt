package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

/** A common editing behaviour with its predefined shortcut (add, copy, remove, move up/down). */
enum class BeCommonBehavior { NONE, ADD, COPY, REMOVE, MOVE_UP, MOVE_DOWN }

enum class BeMouseAction { CLICK, DOUBLE_CLICK }

enum class BeControlAction { FOCUS, LOST_FOCUS }

/**
 * A behaviour of a control: the view installs the trigger the subclass describes on the control's
 * component and fires [fired] each time it happens.
 */
abstract class BeActionListener : RdBindableBase() {
    private val _fired = RdSignal<Unit>()

    val fired: ISignal<Unit> get() = _fired

    init {
        bindableChildren.add("fired" to _fired)
    }

    /** Prints `name (` the trigger [field] and its value, then `)`. */
    protected fun printListener(printer: PrettyPrinter, name: String, field: String, value: Any?) {
        printer.println("$name (")
        printer.indent {
            print("$field = "); value.print(this); println()
            print("fired = "); _fired.print(this); println()
        }
        printer.print(")")
    }
}

/** Fires on a key stroke, written as a KeyStroke text (e.g. "ctrl shift D"). */
class BeShortcutListener(val shortcut: String) : BeActionListener() {
    override fun print(printer: PrettyPrinter) = printListener(printer, "BeShortcutListener", "shortcut", shortcut)
    override fun deepClone(): BeShortcutListener = BeShortcutListener(shortcut)
}

/** Fires on the shortcuts the active keymap binds to the host action [actionId]. */
class BeActionIdListener(val actionId: String) : BeActionListener() {
    override fun print(printer: PrettyPrinter) = printListener(printer, "BeActionIdListener", "actionId", actionId)
    override fun deepClone(): BeActionIdListener = BeActionIdListener(actionId)
}

/** Fires on the predefined shortcut of a common behaviour. */
class BePredefinedShortcutListener(val shortcut: BeCommonBehavior) : BeActionListener() {
    override fun print(printer: PrettyPrinter) = printListener(printer, "BePredefinedShortcutListener", "shortcut", shortcut)
    override fun deepClone(): BePredefinedShortcutListener = BePredefinedShortcutListener(shortcut)
}

/** Fires on a mouse click or double click on the control. */
class BeMouseListener(val mouseAction: BeMouseAction) : BeActionListener() {
    override fun print(printer: PrettyPrinter) = printListener(printer, "BeMouseListener", "mouseAction", mouseAction)
    override fun deepClone(): BeMouseListener = BeMouseListener(mouseAction)
}

/** Fires when the control gains or loses the focus. */
class BeControlActionListener(val action: BeControlAction) : BeActionListener() {
    override fun print(printer: PrettyPrinter) = printListener(printer, "BeControlActionListener", "action", action)
    override fun deepClone(): BeControlActionListener = BeControlActionListener(action)
}
