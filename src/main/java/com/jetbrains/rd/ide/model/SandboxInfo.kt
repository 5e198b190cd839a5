package com.jetbrains.rd.ide.model

/** Marks a sandbox document: a scratch copy living beside the document it was made from. */
class SandboxInfo
