package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.util.reactive.IOptPropertyView

/** The value put on this control under [key] by [putExtended], or null if none was. */
@Suppress("UNCHECKED_CAST")
fun <T> BeControl.getExtended(key: String): T? = (this as RdBindableBase).getExtension(key, Any::class) as T?

/**
 * Puts [value] on this control under [key] (e.g. the TreeGridActionData that a table toolbar acts on),
 * for [getExtended] to read. The first value put under a key stays; the one kept is returned.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> BeControl.putExtended(key: String, value: T): T =
    (this as RdBindableBase).getOrCreateExtension(key, Any::class) { value } as T

/** The list held by the property, or an empty list while it has none. */
fun <T> IOptPropertyView<List<T>>.valueOrEmpty(): List<T> = valueOrNull ?: emptyList()
