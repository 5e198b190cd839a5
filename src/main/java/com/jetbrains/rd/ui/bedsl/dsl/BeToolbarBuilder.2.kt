package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeButtonStyle
import com.jetbrains.ide.model.uiautomation.BeCommonBehavior
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeToolbar
import com.jetbrains.rd.ui.bedsl.dsl.util.CommonBehavior
import com.jetbrains.rd.ui.bedsl.dsl.util.Description
import com.jetbrains.rd.ui.bedsl.extensions.getExtended
import com.jetbrains.rd.ui.bedsl.predefinedBehaviorButton
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto

class BeToolbarBuilder(private val toolbar: BeToolbar) {
  // Behavior declared by the CommonBehavior annotation on the enum constant, NONE if absent
  private inline fun <reified E : Enum<E>> shortcut(action: Enum<E>): BeCommonBehavior {
    val field = E::class.java.getField(action.name)
    return field.getAnnotation(CommonBehavior::class.java)?.behavior ?: BeCommonBehavior.NONE
  }

  fun addItem(control: BeControl) = toolbar.apply {
    leftItems.add(control)
  }

  @Suppress("UNCHECKED_CAST")
  fun <T> buttonWithAction(action: BeTableAction, onExecute: (Int) -> Unit = {},
                           canExecute: (Int) -> Boolean = { true },
                           id: String = "", style: BeButtonStyle = BeButtonStyle.ICON, customTooltip: String = ""): BeToolbar {
    val data = toolbar.getExtended<TreeGridActionData<T>>(decryptString(-1929295726, 1929302328, 1929305046))
               ?: return toolbar
    val enabledProperty = Property(true)

    val onClick = data.initOnClick(action, onExecute)
    val rawName = BeTableAction::class.java.getField(action.name).getAnnotation(Description::class.java)?.description
                  ?: decryptString(-1929295728, -1929291806, 1929305046)
    val label = labelWithShortcut(if (customTooltip.isEmpty()) rawName else customTooltip)
    val button = predefinedBehaviorButton(label, data.lifetime, BeTableAction::class.java.getField(action.name).getAnnotation(
      CommonBehavior::class.java)?.behavior ?: BeCommonBehavior.NONE, style, id, onClick)
    if (style == BeButtonStyle.ICON) {
      button.tooltip.value = label.text
    }
    enabledProperty.flowInto(data.lifetime, button.enabled)
    data.initActions(canExecute, true, enabledProperty)
    return addItem(button)
  }
}
