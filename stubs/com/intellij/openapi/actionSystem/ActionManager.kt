// Stand-in for the host IDE platform's ActionManager: a registry of actions by id.
package com.intellij.openapi.actionSystem

import java.util.concurrent.ConcurrentHashMap

class ActionManager private constructor() {
    private val actions = ConcurrentHashMap<String, AnAction>()

    fun getAction(actionId: String): AnAction? = actions[actionId]

    fun getId(action: AnAction): String? = actions.entries.firstOrNull { it.value === action }?.key

    fun registerAction(actionId: String, action: AnAction) {
        // Here a taken id is overwritten; the platform reports it as taken instead.
        actions[actionId] = action
    }

    companion object {
        private val instance = ActionManager()

        @JvmStatic
        fun getInstance(): ActionManager = instance
    }
}
