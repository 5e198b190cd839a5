package com.jetbrains.rd.ide.completion

/** Relays the lookup being shown or hidden. */
internal class LookupModelWrapperAddListenerClosure2(private val listener: LookupWrapperListener) : (Boolean) -> Unit {
    /**
     * true means the lookup is now shown, and false means it is hidden.
     */
    override fun invoke(isShown: Boolean) {
        listener.shownChanged(isShown)
    }
}
