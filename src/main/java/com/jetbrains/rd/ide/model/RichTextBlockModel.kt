package com.jetbrains.rd.ide.model

/** Rich text of several lines. */
data class RichTextBlockModel(val lines: List<RichTextModel>)
