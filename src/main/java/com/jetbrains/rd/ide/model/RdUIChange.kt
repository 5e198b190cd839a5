package com.jetbrains.rd.ide.model

/** Marks a change made through the UI; the steps that are such changes implement it beside [RdPatchStep]. */
interface RdUIChange
