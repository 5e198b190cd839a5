// Stand-in for the host IDE platform's ModalityState. Plain Swing has one event queue, so every state runs
// its invokeLater tasks in posting order; the state is kept for callers that pass it on.
package com.intellij.openapi.application

class ModalityState private constructor(private val name: String) {
    override fun toString(): String = name

    companion object {
        @JvmField val NON_MODAL = ModalityState("NON_MODAL")

        @JvmStatic fun defaultModalityState(): ModalityState = NON_MODAL
    }
}
