// Stand-in for the host IDE platform's Disposer: a tree of disposables; disposing a parent disposes its children first.
package com.intellij.openapi.util

import com.intellij.openapi.Disposable
import java.util.IdentityHashMap

object Disposer {
    private val children = IdentityHashMap<Disposable, MutableList<Disposable>>()
    private val parents = IdentityHashMap<Disposable, Disposable>()
    private val disposed = java.util.Collections.newSetFromMap(java.util.WeakHashMap<Disposable, Boolean>())

    private class Named(private val name: String) : Disposable {
        override fun dispose() {}
        override fun toString() = name
    }

    @JvmStatic
    fun newDisposable(debugName: String): Disposable = Named(debugName)

    /** Makes [child] disposed together with [parent]; a disposed parent disposes the child at once. */
    @JvmStatic
    fun register(parent: Disposable, child: Disposable) {
        val parentGone = synchronized(this) {
            if (parent in disposed) true
            else {
                parents.remove(child)?.let { children[it]?.remove(child) }
                children.getOrPut(parent) { mutableListOf() }.add(child)
                parents[child] = parent
                false
            }
        }
        // Here a child of an already disposed parent is disposed at once, while the platform's
        // Disposer throws instead.
        if (parentGone) dispose(child)
    }

    @JvmStatic
    fun isDisposed(disposable: Disposable): Boolean = synchronized(this) { disposable in disposed }

    /** Disposes the children (last registered first), then [disposable] itself; a second call does nothing. */
    @JvmStatic
    fun dispose(disposable: Disposable) {
        val kids = synchronized(this) {
            if (!disposed.add(disposable)) return
            parents.remove(disposable)?.let { children[it]?.remove(disposable) }
            children.remove(disposable).orEmpty().reversed()
        }
        kids.forEach { dispose(it) }
        disposable.dispose()
    }
}
