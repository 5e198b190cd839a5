package com.jetbrains.rd.ide.model

/** One line of rich text, made of differently styled parts. */
data class RichTextModel(val parts: List<RichTextPart>)

/**
 * One run of text sharing one colour, one decoration and one font style.
 */
data class RichTextPart(
    val text: String,
    val foregroundColor: ColorModel?,
    val effectStyle: EffectStyle,
    val fontStyle: FontStyle
)
