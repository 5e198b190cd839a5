package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeAbstractButton
import com.jetbrains.ide.model.uiautomation.BeButtonStyle
import com.jetbrains.ide.model.uiautomation.BeCommonBehavior
import com.jetbrains.rd.ui.bedsl.predefinedBehaviorButton
import com.jetbrains.rd.ui.bedsl.dsl.util.CommonBehavior
import com.jetbrains.rd.ui.bedsl.dsl.util.Description
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto

class BeToolbarBuilder {
  private inline fun <T, reified E : Enum<E>> getButton(
    action: Enum<E>,
    id: String,
    style: BeButtonStyle,
    customTooltip: String,
    data: TreeGridActionData<T>,
    onClick: () -> Unit = {},
    enabledProperty: Property<Boolean>
  ): BeAbstractButton {
    val buttonText = E::class.java.getField(action.name).annotations
      .filterIsInstance<Description>().firstOrNull()?.description
      // fallback text for actions without a description
      ?: str(-1055768850 - -21954, -1055768850 - -19668, 98330036996086L.toInt())

    val text = labelWithShortcut(if (customTooltip.isEmpty()) buttonText else customTooltip)
    val behavior = E::class.java.getField(action.name).annotations
      .filterIsInstance<CommonBehavior>().firstOrNull()?.behavior ?: BeCommonBehavior.NONE
    val button = predefinedBehaviorButton(text, data.lifetime, behavior, style, id, onClick)

    if (style == BeButtonStyle.ICON) {
      button.tooltip.value = text.getText()
    }
    enabledProperty.flowInto(data.lifetime, button.enabled)

    return button
  }

  private fun <T> initActions(
    data: TreeGridActionData<T>,
    canExecute: (Int) -> Boolean = { true },
    disableWhenEmpty: Boolean,
    enabledProperty: Property<Boolean>
  ) {
    data.selectedElement.view(data.lifetime) { _, it ->
      enabledProperty.value = canExecute(data.collection.indexOf(it))
    }
    if (!disableWhenEmpty) return
    data.collection.change.advise(data.lifetime) {
      enabledProperty.value = canExecute(data.collection.indexOf(data.selectedElement.value))
    }
  }

  private fun <T> onCreate(data: TreeGridActionData<T>, getNewElement: (index: Int?) -> T?) {
    val prevSelectedAfterDelete = data.selectedElement.value
    data.selectedElement.value = null
    val index = data.collection.indexOf(prevSelectedAfterDelete)
    val createdElement = getNewElement(index) ?: return
    data.collection.add(createdElement)
    data.selectedElement.value = createdElement
  }
}
