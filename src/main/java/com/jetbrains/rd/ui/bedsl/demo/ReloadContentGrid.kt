/*
 * Function object that returns, on each call, the result of label with empty text.
 */
package com.jetbrains.rd.ui.bedsl.demo

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bedsl.dsl.label

private object ReloadContentGrid : () -> BeControl {
    override fun invoke(): BeControl = label("")
}
