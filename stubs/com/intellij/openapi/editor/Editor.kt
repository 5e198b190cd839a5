// Stand-in for the host IDE platform's Editor: its carets and per-editor user data.
package com.intellij.openapi.editor

import com.intellij.openapi.util.UserDataHolder

interface Editor : UserDataHolder {
    val caretModel: CaretModel
}
