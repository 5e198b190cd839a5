package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeCommonBehavior
import com.jetbrains.rd.ui.bedsl.dsl.util.CommonBehavior
import com.jetbrains.rd.ui.bedsl.dsl.util.Description

/** Toolbar actions that put a new element into a table: see [BeToolbarBuilder.buttonWithAction]. */
enum class BeTableAddAction {
    /**
     * Keep these annotations on the constants: they are read at run time from the enum fields.
     */
    @Description("Add")
    @CommonBehavior(BeCommonBehavior.ADD)
    ADD,

    /**
     * This shares ADD's common behavior, so only the tooltip tells the two buttons apart.
     */
    @Description("Add after selected")
    @CommonBehavior(BeCommonBehavior.ADD)
    ADD_AFTER_SELECTED,

    /**
     * Cloning is given the copy behavior rather than an add behavior.
     */
    @Description("Clone")
    @CommonBehavior(BeCommonBehavior.COPY)
    CLONE
}

/** Toolbar actions on the selected element of a table: see [BeToolbarBuilder.buttonWithAction]. */
enum class BeTableAction {
    @Description("Remove")
    @CommonBehavior(BeCommonBehavior.REMOVE)
    REMOVE,

    @Description("Move up")
    @CommonBehavior(BeCommonBehavior.MOVE_UP)
    MOVE_UP,

    @Description("Move down")
    @CommonBehavior(BeCommonBehavior.MOVE_DOWN)
    MOVE_DOWN
}
