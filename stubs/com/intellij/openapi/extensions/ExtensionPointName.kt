// Stand-in for the host IDE platform's ExtensionPointName: a named list of registered extensions.
package com.intellij.openapi.extensions

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ExtensionPointName<T : Any>(val name: String) {
    private val registered: MutableList<Any> get() = points.getOrPut(name) { CopyOnWriteArrayList() }

    @Suppress("UNCHECKED_CAST")
    val extensions: List<T> get() = registered.toList() as List<T>

    /** Adds [extension]; it is removed again when [parentDisposable] is disposed. */
    fun registerExtension(extension: T, parentDisposable: Disposable) {
        registered.add(extension)
        Disposer.register(parentDisposable) { registered.remove(extension) }
    }

    override fun toString(): String = name

    private companion object {
        val points = ConcurrentHashMap<String, MutableList<Any>>()
    }
}
