package com.jetbrains.rd.ide.model

/** An editor change that leaves the editor's version as it is. */
abstract class RdTransparentEditorChange : RdEditorChange()
