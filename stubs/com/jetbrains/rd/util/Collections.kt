// Small working replacement of the rd library's lifetime-bound collection helpers.
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive

/**
 * Puts [value] under [key], which must be absent, for as long as [lifetime] is alive; the entry is
 * removed when the lifetime ends (unless the key has been given another value meanwhile).
 */
fun <K, V> MutableMap<K, V>.addUnique(lifetime: Lifetime, key: K, value: V) {
    if (!lifetime.isAlive) return
    require(!containsKey(key)) { "Key is already present: $key" }
    put(key, value)
    lifetime.onTermination { if (get(key) === value) remove(key) }
}
