package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.rd.util.reactive.IPropertyView

/** The value a combo box's rules check: its text. */
internal object BeValidationExtensionsTryAddRuleClosure1x1 : (BeComboBox) -> IPropertyView<String> {
    /**
     * Rules follow the text property, so they are checked again on every text change.
     */
    override fun invoke(control: BeComboBox): IPropertyView<String> = control.text
}
