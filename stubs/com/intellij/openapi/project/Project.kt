// Stand-in for the host IDE platform's Project: a named, disposable container of per-project services.
package com.intellij.openapi.project

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolderBase

open class Project(val name: String = "project") : UserDataHolderBase(), Disposable {
    private val services = LinkedHashMap<Class<*>, Any>()

    /**
     * The project's single instance of [serviceClass]: created on first request through a constructor taking the Project or no argument. Disposable services die with the project.
     */
    fun <T : Any> getService(serviceClass: Class<T>): T = synchronized(services) {
        serviceClass.cast(services.getOrPut(serviceClass) {
            val ctor = serviceClass.declaredConstructors.firstOrNull { it.parameterTypes.contentEquals(arrayOf(Project::class.java)) }
            val instance = if (ctor != null) ctor.apply { isAccessible = true }.newInstance(this)
                           else serviceClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
            if (instance is Disposable) Disposer.register(this, instance)
            instance
        })
    }

    override fun dispose() {}

    override fun toString(): String = "Project($name)"
}
