package com.jetbrains.rd.platform.util

/**
 * Walks of trees given by a root and a function listing a node's children.
 */
object TreeTraverse {
    /** [root] followed by all its descendants, depth first, each node before its children. */
    fun <T> thisAndDescendantsDfs(root: T, children: (T) -> Iterable<T>): Sequence<T> = sequence {
        val stack = ArrayDeque<T>()
        stack.addLast(root)
        while (stack.isNotEmpty()) {
            val node = stack.removeLast()
            yield(node)
            // Pushed in reverse so the first child pops, and is yielded, first: root, a, a's
            // children, then b.
            children(node).reversed().forEach { stack.addLast(it) }
        }
    }
}
