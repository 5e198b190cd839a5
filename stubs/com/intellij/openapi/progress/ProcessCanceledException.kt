// Stand-in for the host IDE platform's ProcessCanceledException: thrown when running work is cancelled; never logged.
package com.intellij.openapi.progress

open class ProcessCanceledException(cause: Throwable? = null) : RuntimeException(cause)
