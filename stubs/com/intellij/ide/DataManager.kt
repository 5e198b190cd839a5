// Stand-in for the host IDE platform's DataManager: data contexts of Swing components.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import java.awt.Component
import java.awt.KeyboardFocusManager
import javax.swing.SwingUtilities

/**
 * Here only contextComponent is answered; the platform also asks the components' data providers.
 */
class DataManager private constructor() {
    /** The context of [component]: "contextComponent" answers the component itself. */
    fun getDataContext(component: Component?): DataContext =
        DataContext { if (it == "contextComponent") component else null }

    /** The context of the focus owner, once the pending Swing events have run. */
    val dataContextFromFocusAsync: Promise<DataContext>
        get() {
            val promise = AsyncPromise<DataContext>()
            SwingUtilities.invokeLater {
                promise.setResult(getDataContext(KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner))
            }
            return promise
        }

    companion object {
        private val instance = DataManager()

        @JvmStatic
        fun getInstance(): DataManager = instance
    }
}
