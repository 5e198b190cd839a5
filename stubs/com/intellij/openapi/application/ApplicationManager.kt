// Stand-in for the host IDE platform's ApplicationManager: holds the one Application.
package com.intellij.openapi.application

object ApplicationManager {
    private val application = Application()

    @JvmStatic
    fun getApplication(): Application = application
}
