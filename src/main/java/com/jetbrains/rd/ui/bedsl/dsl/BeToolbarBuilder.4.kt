package com.jetbrains.rd.ui.bedsl.dsl

import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.ide.model.uiautomation.BeToolbar
import com.jetbrains.rd.util.lifetime.Lifetime

class BeToolbarBuilder(val toolbar: BeToolbar) {

    // ---------------------------------------------
    // TableGrid helpers
    // ---------------------------------------------
    private fun <T> onCopy(data: TreeGridActionData<T>, getNewElement: (index: Int) -> T?) {
        val selectedElement = data.selectedElement.value
        data.selectedElement.value = null
        val index = data.collection.indexOf(selectedElement)
        if (index < 0) return
        val newElement = getNewElement(index) ?: return
        data.collection.add(index + 1, newElement)
        data.selectedElement.value = newElement
    }

    private fun <T> onMove(data: TreeGridActionData<T>, movePosition: Int, onExecute: (index: Int) -> Unit = {}) {
        val selectedElement = data.selectedElement.value ?: return
        data.selectedElement.value = null
        val index = data.collection.indexOf(selectedElement)
        val newPosition = index + movePosition
        if (newPosition < 0) return
        if (newPosition >= data.collection.size) return

        onExecute(index)
        data.collection.remove(selectedElement)
        data.collection.add(newPosition, selectedElement)
        data.selectedElement.value = selectedElement
    }

    private fun <T> onRemove(data: TreeGridActionData<T>, onExecute: (index: Int) -> Unit = {}) {
        val selectedElement = data.selectedElement.value
        data.selectedElement.value = null
        val index = data.collection.indexOf(selectedElement)
        if (index < 0) return
        onExecute(index)
        data.collection.remove(selectedElement)
        // Select the element that took the removed one's place, or the last one if the removed element was last
        val lastShowed = if (data.collection.size > index) data.collection[index] else data.collection.lastOrNull()
        data.selectedElement.value = lastShowed
    }

    private fun <T> initOnClick(
        data: TreeGridActionData<T>,
        action: BeTableAddAction,
        getNewElement: (index: Int) -> T?
    ): () -> Unit {
        var onClick: () -> Unit = {}
        if (action == BeTableAddAction.ADD || action == BeTableAddAction.ADD_AFTER_SELECTED) {
            onClick = { onCreate(data, getNewElement) }
        }

        if (action == BeTableAddAction.CLONE) {
            onClick = { onCopy(data, getNewElement) }
        }

        return { onClick() }
    }

    private fun <T> initOnClick(
        data: TreeGridActionData<T>,
        action: BeTableAction,
        onExecute: (index: Int) -> Unit
    ): () -> Unit {
        var onClick: () -> Unit = {}
        if (action == BeTableAction.REMOVE) {
            onClick = { onRemove(data, onExecute) }
        }
        if (action == BeTableAction.MOVE_UP || action == BeTableAction.MOVE_DOWN) {
            val number = if (action == BeTableAction.MOVE_UP) -1 else 1
            onClick = { onMove(data, number, onExecute) }
        }

        return { onClick() }
    }

    // ---------------------------------------------
    // Action helpers
    // ---------------------------------------------
    fun actionButton(action: AnAction, lifetime: Lifetime) = addItem(com.jetbrains.rd.ui.bedsl.actionButton(action, lifetime))
    fun actionButton(actionId: String, lifetime: Lifetime) = addItem(com.jetbrains.rd.ui.bedsl.actionButton(actionId, lifetime))

}
