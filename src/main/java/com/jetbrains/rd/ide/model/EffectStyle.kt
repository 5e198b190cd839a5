package com.jetbrains.rd.ide.model

/** A decoration drawn over a piece of rich text. */
enum class EffectStyle {
    /**
     * None draws nothing over the text beyond its font style.
     */
    None,
    Underline,
    WeavyUnderline,
    StrikeOut
}
