// Stand-in for the host IDE platform's Editor: a document, its carets and per-editor user data.
package com.intellij.openapi.editor

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder

interface Editor : UserDataHolder {
    val document: Document
    val project: Project?
    val caretModel: CaretModel
}
