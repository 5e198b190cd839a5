package com.jetbrains.rd.ide.model

/** The item indices [start]..[end], both included. */
data class IndexRange(val start: Int, val end: Int)
