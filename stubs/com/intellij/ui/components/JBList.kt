// Stand-in for the host IDE platform's JBList: a plain JList.
package com.intellij.ui.components

import javax.swing.DefaultListModel
import javax.swing.JList
import javax.swing.ListModel

open class JBList<E> : JList<E> {
    constructor() : super()
    constructor(model: ListModel<E>) : super(model)

    companion object {
        @JvmStatic
        fun <T> createDefaultListModel(vararg items: T): DefaultListModel<T> =
            DefaultListModel<T>().apply { items.forEach(::addElement) }
    }
}
