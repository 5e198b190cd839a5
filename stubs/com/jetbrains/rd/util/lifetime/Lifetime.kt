// Small working replacement of the rd library's lifetimes: a lifetime collects termination actions
// and runs them in reverse order, once, when it (or any of its parents) is terminated.
package com.jetbrains.rd.util.lifetime

/**
 * A span of time that ends once. Actions registered with [onTermination] run in reverse order of
 * registration when it ends; an action added to an ended lifetime runs at once.
 */
sealed class Lifetime {
    internal abstract val alive: Boolean

    /** Runs [action] when this lifetime ends, or right away if it has already ended. */
    abstract fun onTermination(action: () -> Unit)

    /** A child lifetime: it ends with this one, and may be terminated on its own before. */
    fun createNested(): LifetimeDefinition {
        val child = LifetimeDefinition()
        attach(child)
        return child
    }

    /**
     * Runs [opening] now and [terminationAction] when the lifetime ends; returns the opening's result,
     * or null (running nothing) if the lifetime has already ended.
     */
    fun <T> bracket(opening: () -> T, terminationAction: () -> Unit): T? {
        if (!alive) return null
        val result = opening()
        onTermination(terminationAction)
        return result
    }

    internal abstract fun attach(child: LifetimeDefinition)

    companion object {
        /** Never ends. */
        val Eternal: Lifetime = LifetimeDefinition(eternal = true)

        /** Has already ended. */
        val Terminated: Lifetime = LifetimeDefinition().apply { terminate() }
    }
}

/** The terminating side of a lifetime: whoever holds it decides when the lifetime ends. */
class LifetimeDefinition private constructor(private val eternal: Boolean, @Suppress("UNUSED_PARAMETER") marker: Unit) : Lifetime() {
    constructor() : this(false, Unit)
    internal constructor(eternal: Boolean) : this(eternal, Unit)

    private val lock = Any()
    private var actions: ArrayList<() -> Unit>? = ArrayList()

    val lifetime: Lifetime get() = this

    override val alive: Boolean get() = synchronized(lock) { actions != null }

    override fun onTermination(action: () -> Unit) {
        if (eternal) return
        synchronized(lock) {
            actions?.let { it.add(action); return }
        }
        action()
    }

    /** Adds [action] only while alive; returns false (and does not run it) otherwise. */
    fun onTerminationIfAlive(action: () -> Unit): Boolean {
        if (eternal) return true
        synchronized(lock) {
            val list = actions ?: return false
            list.add(action)
            return true
        }
    }

    override fun attach(child: LifetimeDefinition) {
        if (eternal) return
        val terminateChild: () -> Unit = { child.terminate() }
        if (!onTerminationIfAlive(terminateChild)) {
            child.terminate()
            return
        }
        // A child ending first removes itself from the parent, so long-lived parents do not pile up dead children.
        child.onTermination { synchronized(lock) { actions?.remove(terminateChild) } }
    }

    /** Ends the lifetime: runs its actions (children included) newest first. Later calls do nothing. */
    fun terminate() {
        if (eternal) return
        val toRun = synchronized(lock) { actions.also { actions = null } } ?: return
        var failure: Throwable? = null
        for (i in toRun.indices.reversed()) {
            try {
                toRun[i]()
            } catch (e: Throwable) {
                if (failure == null) failure = e else failure.addSuppressed(e)
            }
        }
        // Every action runs even when some throw, and the first failure is then rethrown with the
        // later ones suppressed; the rd library logs each failure instead of throwing.
        failure?.let { throw it }
    }

    override fun toString(): String = "Lifetime(" + (if (eternal) "eternal" else if (alive) "alive" else "terminated") + ")"
}

val Lifetime.isAlive: Boolean get() = alive

val Lifetime.isNotAlive: Boolean get() = !alive

/**
 * A chain of nested lifetimes of [parent] of which at most one is alive: [next] ends the current
 * one and starts the next.
 */
class SequentialLifetimes(private val parent: Lifetime) {
    @Volatile
    private var current: LifetimeDefinition = Lifetime.Terminated as LifetimeDefinition

    /** Ends the current lifetime and returns a fresh one nested in the parent. */
    fun next(): LifetimeDefinition {
        terminateCurrent()
        val def = parent.createNested()
        current = def
        return def
    }

    /** Ends the current lifetime, if any. */
    fun terminateCurrent() {
        current.terminate()
    }

    /** True when no lifetime of the chain is alive. */
    val isTerminated: Boolean get() = !current.alive
}
