package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.util.reactive.IPropertyView

/** The value a text box's rules check: its text. */
internal object BeValidationExtensionsTryAddRuleClosure2x1 : (BeTextBox) -> IPropertyView<String> {
    /**
     * Rules follow the text property, so they are checked again on every text change.
     */
    override fun invoke(control: BeTextBox): IPropertyView<String> = control.text
}
