// Stand-in for the host IDE platform's bridge from rd lifetimes to Disposables.
package com.intellij.openapi.rd

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * A Disposable that is disposed when this lifetime ends (at once if it has ended); disposing it first
 * detaches it from the lifetime.
 */
fun Lifetime.createNestedDisposable(debugName: String = "lifetimeToDisposable"): Disposable {
    val nested = createNested()
    val disposable = Disposer.newDisposable(debugName)
    Disposer.register(disposable) { nested.terminate() }
    nested.onTermination { Disposer.dispose(disposable) }
    return disposable
}
