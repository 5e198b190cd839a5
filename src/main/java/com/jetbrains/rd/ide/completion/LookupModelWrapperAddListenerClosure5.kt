/*
 * Passes each selected index it is given, unchanged, to the listener's selectedIndexChanged.
 */
package com.jetbrains.rd.ide.completion

/** Relays a new selected index. */
internal class LookupModelWrapperAddListenerClosure5(private val listener: LookupWrapperListener) : (Int) -> Unit {
    override fun invoke(index: Int) {
        listener.selectedIndexChanged(index)
    }
}
