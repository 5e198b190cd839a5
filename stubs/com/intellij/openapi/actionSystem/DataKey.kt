// Stand-in for the host IDE platform's DataKey: a typed name for data asked of a DataContext.
package com.intellij.openapi.actionSystem

class DataKey<T> private constructor(val name: String) {
    fun `is`(dataId: String): Boolean = name == dataId

    override fun toString(): String = name

    companion object {
        private val keys = java.util.concurrent.ConcurrentHashMap<String, DataKey<*>>()

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> create(name: String): DataKey<T> = keys.computeIfAbsent(name) { DataKey<T>(it) } as DataKey<T>
    }
}
