// Small working replacement of the rd library's bindable entity base: an id, named children and
// per-object extensions. There is no wire: entities live in-process and are never bound to a protocol.
package com.jetbrains.rd.framework.base

import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/** A protocol entity: it has an id, prints itself and can be deeply copied. */
interface IRdBindable : IPrintable {
    var rdid: RdId

    /** An independent copy: same values, its own (fresh) reactive children. */
    fun deepClone(): IRdBindable
}

/**
 * Unlike the rd library, where an entity's id is null until it is bound, every entity here gets
 * its own id when built.
 */
abstract class RdBindableBase : IRdBindable {
    /** Every entity starts with a process-unique id; a read entity takes the id that was written. */
    override var rdid: RdId = RdId.next()

    /** The entity's children with the names they are known by. */
    val bindableChildren: MutableList<Pair<String, Any?>> = mutableListOf()

    private val extensions = LinkedHashMap<Pair<String, KClass<*>>, Any>()

    /**
     * The extension stored under [name] and [clazz], created by [create] on first request. Asking again
     * with the same name and type gives the same object; another type under the same name has its own.
     */
    fun <T : Any> getOrCreateExtension(name: String, clazz: KClass<T>, create: () -> T): T = synchronized(extensions) {
        clazz.javaObjectType.cast(extensions.getOrPut(name to clazz, create))
    }

    /** The extension stored under [name] and [clazz], if one was created. */
    fun <T : Any> getExtension(name: String, clazz: KClass<T>): T? = synchronized(extensions) {
        extensions[name to clazz]?.let { clazz.javaObjectType.cast(it) }
    }

    override fun print(printer: PrettyPrinter) {
        printer.print("${javaClass.simpleName} (`$rdid`)")
    }

    override fun deepClone(): IRdBindable =
        throw UnsupportedOperationException("${javaClass.name} cannot be deep-cloned")

    override fun toString(): String = "${javaClass.simpleName} (`$rdid`)"
}

/** Base of the reactive entities (properties, signals, calls, lists) with their delivery flags. */
abstract class RdReactiveBase : RdBindableBase() {
    /** Whether the entity may be changed or fired from any thread. */
    var async: Boolean = false
}

/** Gives the entity [id] and returns it. */
fun <T : IRdBindable> T.withId(id: RdId): T {
    rdid = id
    return this
}

/**
 * A deep copy of any value: entities are deep-cloned, lists copied item by item, and other values
 * (immutable data, enums, primitives) are shared as they are.
 */
@Suppress("UNCHECKED_CAST")
fun <T> T.deepClonePolymorphic(): T = when (this) {
    is IRdBindable -> deepClone() as T
    is List<*> -> map { it.deepClonePolymorphic() } as T
    else -> this
}
