// Small working replacement of the rd library's call tasks: a result that arrives once, later or at once.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import java.util.concurrent.CancellationException

/** How a call ended. */
sealed class RdTaskResult<out T> {
    class Success<out T>(val value: T) : RdTaskResult<T>()
    class Cancelled(val cancellationException: CancellationException = CancellationException("Task was cancelled")) : RdTaskResult<Nothing>()
    class Fault(val error: Throwable) : RdTaskResult<Nothing>()

    /** The value, or the cancellation/failure thrown. */
    fun unwrap(): T = when (this) {
        is Success -> value
        is Cancelled -> throw cancellationException
        is Fault -> throw error
    }

    override fun toString(): String = when (this) {
        is Success -> "Success($value)"
        is Cancelled -> "Cancelled"
        is Fault -> "Fault($error)"
    }
}

/** The pending answer of a call: [result] is null until the call ends, then holds how it ended. */
interface IRdTask<out T> {
    val result: IPropertyView<RdTaskResult<T>?>
}

/** A task completed by whoever holds it; only the first of [set], [fault] and [cancel] counts. */
class RdTask<T> : IRdTask<T> {
    override val result = Property<RdTaskResult<T>?>(null)

    fun set(value: T) = complete(RdTaskResult.Success(value))
    fun fault(error: Throwable) = complete(RdTaskResult.Fault(error))
    fun cancel() = complete(RdTaskResult.Cancelled())

    /** Sets [outcome] unless the task has already ended; returns whether it was set. */
    fun complete(outcome: RdTaskResult<T>): Boolean {
        synchronized(this) {
            if (result.value != null) return false
            result.value = outcome
        }
        return true
    }
}
