package com.jetbrains.rd.ide.model

/** One step of an [RdPatch]: a document, editor, clipboard or feature change. */
interface RdPatchStep
