/*
 * Passes each prefix it is given, unchanged, to the listener's prefixChanged.
 */
package com.jetbrains.rd.ide.completion

/** Relays a new prefix. */
internal class LookupModelWrapperAddListenerClosure3(private val listener: LookupWrapperListener) : (String) -> Unit {
    override fun invoke(prefix: String) {
        listener.prefixChanged(prefix)
    }
}
