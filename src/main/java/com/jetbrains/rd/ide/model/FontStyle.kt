/*
 * Lists the font styles a rich text part may take, one per part.
 */
package com.jetbrains.rd.ide.model

enum class FontStyle {
    Regular,
    Bold,
    Italic,
    Strikeout,
    Underline
}
