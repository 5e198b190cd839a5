package com.jetbrains.rd.ide.completion

import com.jetbrains.rd.ide.model.LookupFocusDegreeModel

/** Relays a new focus degree in its host form. */
internal class LookupModelWrapperAddListenerClosure4(private val listener: LookupWrapperListener) : (LookupFocusDegreeModel) -> Unit {
    /**
     * The value is converted first, so the listener only ever sees the host enum.
     */
    override fun invoke(focusDegree: LookupFocusDegreeModel) {
        listener.focusDegreeChanged(focusDegree.toFocusDegree())
    }
}
