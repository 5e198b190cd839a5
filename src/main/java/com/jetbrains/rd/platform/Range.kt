package com.jetbrains.rd.platform

/**
 * A text range [start, end) of document offsets.
 */
data class Range(val start: Int, val end: Int) {
    /** The range starts at a document offset and does not end before it starts. */
    val isNormalized: Boolean
        get() = start in 0..end

    /**
     * invalidRange is not normalized, as its start is negative, so isNormalized tells it apart.
     */
    companion object {
        /** The range given when a range cannot be carried to the version asked for. */
        val invalidRange = Range(-1, -1)
    }
}
