package com.jetbrains.rd.ide.model

/** An icon named by the classpath path of its image resource. */
data class IconIdModel(val id: String) : IconModel()
