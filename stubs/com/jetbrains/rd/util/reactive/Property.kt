// Small working replacement of the rd library's in-process signals, properties and list.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.lifetime.isAlive

/** Plain signal: [fire] calls every handler whose lifetime is still alive, in the order they were added. */
open class Signal<T> : IAsyncSignal<T> {
    private val handlers = ArrayList<(T) -> Unit>()

    override fun fire(value: T) {
        val snapshot = synchronized(handlers) { handlers.toTypedArray() }
        for (handler in snapshot) handler(value)
    }

    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
        if (!lifetime.isAlive) return
        // A distinct wrapper per advise, so the same handler added twice is removed once per lifetime.
        val entry: (T) -> Unit = { handler(it) }
        synchronized(handlers) { handlers.add(entry) }
        lifetime.onTermination { synchronized(handlers) { handlers.remove(entry) } }
    }
}

/** Views a value source: each value gets a lifetime that ends when the next value arrives. */
internal fun <T> ISource<T>.viewBy(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
    if (!lifetime.isAlive) return
    val sequence = SequentialLifetimes(lifetime)
    advise(lifetime) { value -> handler(sequence.next(), value) }
}

/** A property that always holds a value; setting an equal value notifies nobody. */
open class Property<T>(defaultValue: T) : IProperty<T> {
    private val signal = Signal<T>()

    @Volatile
    private var current: T = defaultValue

    override val change: ISource<T> get() = signal

    override var value: T
        get() = current
        set(newValue) {
            synchronized(signal) {
                if (current == newValue) return
                current = newValue
            }
            signal.fire(newValue)
        }

    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
        if (!lifetime.isAlive) return
        signal.advise(lifetime, handler)
        handler(current)
    }

    override fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) = viewBy(lifetime, handler)

    override fun toString(): String = "Property($current)"
}

/** A property with no value until the first [set]; it never goes back to having none. */
open class OptProperty<T : Any>() : IOptProperty<T> {
    private val signal = Signal<T>()

    @Volatile
    private var current: T? = null

    override val change: ISource<T> get() = signal

    override val valueOrNull: T? get() = current

    override fun set(newValue: T) {
        synchronized(signal) {
            if (current == newValue) return
            current = newValue
        }
        signal.fire(newValue)
    }

    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
        if (!lifetime.isAlive) return
        signal.advise(lifetime, handler)
        current?.let(handler)
    }

    override fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) = viewBy(lifetime, handler)

    override fun toString(): String = "OptProperty(${current ?: "<not set>"})"
}

/** A mutable list that reports every insertion, removal and replacement as an [IViewableList.Event]. */
open class ViewableList<T>(private val storage: MutableList<T> = ArrayList()) : AbstractMutableList<T>(), IMutableViewableList<T> {
    private val signal = Signal<IViewableList.Event<T>>()

    override val change: ISource<IViewableList.Event<T>> get() = signal

    override val size: Int get() = storage.size

    override fun get(index: Int): T = storage[index]

    override fun add(index: Int, element: T) {
        storage.add(index, element)
        signal.fire(IViewableList.Event.Add(index, element))
    }

    override fun removeAt(index: Int): T {
        val old = storage.removeAt(index)
        signal.fire(IViewableList.Event.Remove(index, old))
        return old
    }

    override fun set(index: Int, element: T): T {
        val old = storage.set(index, element)
        if (old != element) signal.fire(IViewableList.Event.Update(index, old, element))
        return old
    }

    override fun advise(lifetime: Lifetime, handler: (IViewableList.Event<T>) -> Unit) {
        if (!lifetime.isAlive) return
        signal.advise(lifetime, handler)
        storage.toList().forEachIndexed { index, element -> handler(IViewableList.Event.Add(index, element)) }
    }
}
