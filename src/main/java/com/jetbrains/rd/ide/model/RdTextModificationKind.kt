package com.jetbrains.rd.ide.model

/** Which side of an insertion point an inserted text sticks to: a range ending (RightSide) or starting (LeftSide) there grows. */
enum class RdTextModificationKind {
    /**
     * Neutral sticks to neither side; toRdDocumentChange always sends it.
     */
    Neutral,
    LeftSide,
    RightSide
}
