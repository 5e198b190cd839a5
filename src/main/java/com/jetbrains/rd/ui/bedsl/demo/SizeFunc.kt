/*
 * Function object that applies withMaxSize(100) to a control only when the flag is true.
 */
package com.jetbrains.rd.ui.bedsl.demo

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize

private object SizeFunc : (BeControl, Boolean) -> BeControl {
    override fun invoke(control: BeControl, value: Boolean): BeControl {
        // A false flag returns the same control object with no size setting applied.
        return if (value) {
            control.withMaxSize(100)
        } else {
            control
        }
    }
}
