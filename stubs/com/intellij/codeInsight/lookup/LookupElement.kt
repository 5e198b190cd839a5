// Stand-in for the host IDE platform's LookupElement: one completion item, known by its lookup string.
package com.intellij.codeInsight.lookup

import com.intellij.openapi.util.UserDataHolderBase

abstract class LookupElement : UserDataHolderBase() {
    abstract val lookupString: String

    override fun toString(): String = lookupString
}
