/*
 * Builds a mnemonic label for the demo tab, limited in size.
 */
package com.jetbrains.rd.ui.bedsl.demo

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.labelWithShortcut
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize

/** A label with a mnemonic, limited in size. */
internal object DemoButtonsTabContentClosure1x3 : () -> BeControl {
    /**
     * The ampersand marks the mnemonic letter, and withMaxSize(200) limits the label's size.
     */
    override fun invoke(): BeControl = label(labelWithShortcut("&Mnemonic label")).withMaxSize(200)
}
