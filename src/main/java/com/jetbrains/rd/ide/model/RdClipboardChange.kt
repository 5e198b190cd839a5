package com.jetbrains.rd.ide.model

/** The clipboard now holds [text]. */
data class RdClipboardChange(val text: String) : RdPatchStep
