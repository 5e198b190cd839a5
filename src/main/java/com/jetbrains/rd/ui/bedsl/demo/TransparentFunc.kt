/*
 * Function object that applies withOpacity(0f) to a control only when the flag is true.
 */
package com.jetbrains.rd.ui.bedsl.demo

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bedsl.dsl.withOpacity

private object TransparentFunc : (BeControl, Boolean) -> BeControl {
    override fun invoke(control: BeControl, value: Boolean): BeControl {
        // A false flag returns the same control object with no opacity setting applied.
        return if (value) {
            control.withOpacity(0f)
        } else {
            control
        }
    }
}
