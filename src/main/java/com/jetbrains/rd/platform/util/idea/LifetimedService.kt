package com.jetbrains.rd.platform.util.idea

import com.intellij.openapi.Disposable
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/**
 * A service whose [serviceLifetime] lasts until the service is disposed.
 */
abstract class LifetimedService : Disposable {
    private val serviceLifetimeDefinition = LifetimeDefinition()

    val serviceLifetime: Lifetime
        get() = serviceLifetimeDefinition.lifetime

    override fun dispose() {
        // Ending the lifetime drops everything advised on serviceLifetime together with the
        // service.
        serviceLifetimeDefinition.terminate()
    }
}
