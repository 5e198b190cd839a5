package com.jetbrains.rd.ide.model

/** One completion item as the lookup shows it. */
data class CompletionItem(val shortText: String)
