package com.jetbrains.rd.ide.model

/** Marks a step that carries a feature request rather than a change; a patch keeps such steps apart. */
interface RdFeatureStep : RdPatchStep
