// Stand-in for the host IDE platform's DataContext: answers data requests by id.
package com.intellij.openapi.actionSystem

fun interface DataContext {
    fun getData(dataId: String): Any?

    companion object {
        @JvmField val EMPTY_CONTEXT: DataContext = DataContext { null }
    }
}
