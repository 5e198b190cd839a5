package com.jetbrains.rd.ide.completion

/** Tells the listener that the lookup has ended. */
internal class LookupModelWrapperAddListenerClosure(private val listener: LookupWrapperListener) : () -> Unit {
    /**
     * No value is passed along; the listener only learns that the lookup ended.
     */
    override fun invoke() {
        listener.lookupClosed()
    }
}
