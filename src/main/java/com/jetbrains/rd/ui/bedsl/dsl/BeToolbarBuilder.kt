package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeButtonStyle
import com.jetbrains.ide.model.uiautomation.BeCommonBehavior
import com.jetbrains.ide.model.uiautomation.BeToolbar
import com.jetbrains.rd.ui.bedsl.dsl.util.CommonBehavior
import com.jetbrains.rd.ui.bedsl.dsl.util.Description
import com.jetbrains.rd.ui.bedsl.extensions.getExtended
import com.jetbrains.rd.ui.bedsl.predefinedBehaviorButton
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto

class BeToolbarBuilder(private val toolbar: BeToolbar) {

    fun <T> buttonWithAction(
        action: BeTableAddAction,
        getNewElement: (lastRowIndex: Int) -> T,
        canExecute: (index: Int) -> Boolean,
        id: String,
        style: BeButtonStyle,
        customTooltip: String
    ): BeToolbar {
        val stringKey = 103973279913629L.toInt()
        val data = toolbar.getExtended<TreeGridActionData<T>>(
            decodeString(-711579030 - 25759, 711579030 + 37277, stringKey)
        )

        if (data != null) {
            val disableWhenEmpty = action == BeTableAddAction.CLONE
            val enabledProperty = Property<Boolean>(true)

            val onClick = initOnClick(data, action, getNewElement)

            initActions(
                data,
                canExecute,
                disableWhenEmpty,
                enabledProperty
            )

            // The default tooltip and the behavior come from annotations on the enum constant
            val annotations = BeTableAddAction::class.java.getField(action.name).annotations
            val description = annotations.filterIsInstance<Description>().firstOrNull()?.description
                ?: decodeString(-711579030 - 25763, 711579030 + 14944, stringKey)

            val labelText = labelWithShortcut(if (customTooltip.isEmpty()) description else customTooltip)

            val behaviorAnnotations = BeTableAddAction::class.java.getField(action.name).annotations
            val behavior = behaviorAnnotations.filterIsInstance<CommonBehavior>().firstOrNull()?.behavior
                ?: BeCommonBehavior.NONE

            val button = predefinedBehaviorButton(
                labelText,
                data.lifetime,
                behavior,
                style,
                id,
                onClick,
            )
            if (style == BeButtonStyle.ICON) button.tooltip.value = labelText.text
            enabledProperty.flowInto(data.lifetime, button.enabled)
            return addItem(button)
        }

        return toolbar
    }

}
