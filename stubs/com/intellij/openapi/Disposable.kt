// Stand-in for the host IDE platform's Disposable: something to release, usually via Disposer.
package com.intellij.openapi

fun interface Disposable {
    fun dispose()
}
