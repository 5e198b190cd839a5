// Small working replacement of the rd library's reactive interfaces: sources, signals and properties.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** Something that delivers values to handlers while the handler's lifetime is alive. */
interface ISource<out T> {
    fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}

/** A source whose every value comes with a lifetime that ends when that value is superseded. */
interface IViewable<out T> {
    fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit)
}

/** A source that anyone may fire. */
interface ISignal<T> : ISource<T> {
    fun fire(value: T)
}

/** A signal that may be fired or listened to from any thread. */
interface IAsyncSignal<T> : ISignal<T>

/** Common part of properties: [change] delivers new values only; [advise] gives the current value first. */
interface IPropertyBase<out T> : ISource<T>, IViewable<T> {
    val change: ISource<T>
}

/** A read-only property that always has a value. */
interface IPropertyView<out T> : IPropertyBase<T> {
    val value: T
}

/** Anything that accepts new values through [set]. */
interface IMutablePropertyBase<T> : ISource<T> {
    fun set(newValue: T)
}

/** A mutable property: setting a different value notifies the advisers. */
interface IProperty<T> : IPropertyView<T>, IMutablePropertyBase<T> {
    override var value: T
    override fun set(newValue: T) {
        value = newValue
    }
}

/** A read-only property that may have no value yet; advisers hear only real values. */
interface IOptPropertyView<out T : Any> : IPropertyBase<T> {
    val valueOrNull: T?
}

/** A property that starts without a value and gets one through [set]. */
interface IOptProperty<T : Any> : IOptPropertyView<T>, IMutablePropertyBase<T>

/** How an element took part in a list change, as seen by [IViewableList.adviseAddRemove]. */
enum class AddRemove { Add, Remove }

/** A read-only list that reports its changes; advisers first hear an Add for every present element. */
interface IViewableList<out V> : List<V>, ISource<IViewableList.Event<V>> {
    /** Changes only, without replaying the present elements. */
    val change: ISource<Event<V>>

    /** Like [advise], with an update split into a Remove of the old value and an Add of the new one. */
    fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, Int, V) -> Unit) {
        advise(lifetime) { event ->
            when (event) {
                is Event.Add -> handler(AddRemove.Add, event.index, event.newValue)
                is Event.Remove -> handler(AddRemove.Remove, event.index, event.oldValue)
                is Event.Update -> {
                    handler(AddRemove.Remove, event.index, event.oldValue)
                    handler(AddRemove.Add, event.index, event.newValue)
                }
            }
        }
    }

    sealed class Event<out V>(val index: Int) {
        class Add<out V>(index: Int, val newValue: V) : Event<V>(index)
        class Update<out V>(index: Int, val oldValue: V, val newValue: V) : Event<V>(index)
        class Remove<out V>(index: Int, val oldValue: V) : Event<V>(index)

        /** The value the element has after the change, or null for a removal. */
        val newValueOpt: V?
            get() = when (this) {
                is Add -> newValue
                is Update -> newValue
                is Remove -> null
            }
    }
}

/** A viewable list that is also mutable. */
interface IMutableViewableList<V> : MutableList<V>, IViewableList<V>
