package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.BeCommonBehavior

/** The default tooltip of a table action button, read from the enum constant at run time. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class Description(val description: String)

/** The predefined behavior (shortcut) of a table action button, read from the enum constant at run time. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class CommonBehavior(val behavior: BeCommonBehavior)
