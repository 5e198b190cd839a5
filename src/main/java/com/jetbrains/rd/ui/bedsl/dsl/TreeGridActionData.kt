package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ViewableList

/**
 * Contains the fields for tree grid actions.
 * Basic types:
 *  - [T] type of the grid elements
 */
data class TreeGridActionData<T>(val selectedElement: IProperty<T?>,
                                 val collection: ViewableList<T>,
                                 val lifetime: Lifetime,
                                 val list: BeTreeGrid)
