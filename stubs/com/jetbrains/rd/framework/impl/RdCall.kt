// Small working replacement of the rd library's call: a request/response endpoint. With no wire, a
// request is served in-process by the handler that was set on the same call.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IRdTask
import com.jetbrains.rd.framework.RdTask
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.framework.base.RdReactiveBase
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.adviseNotNull

class RdCall<TReq, TRes> : RdReactiveBase() {
    @Volatile
    private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null

    /** Serves requests with [handler], which may answer later through the task it returns. */
    fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) {
        this.handler = handler
    }

    /**
     * Sends [request]: the handler gets a lifetime nested in [lifetime] that ends with the answer;
     * the returned task ends with the handler's answer, a fault if there is no handler or it throws,
     * or a cancellation if [lifetime] ends first.
     */
    fun start(lifetime: Lifetime, request: TReq): IRdTask<TRes> {
        val task = RdTask<TRes>()
        if (!lifetime.isAlive) {
            task.cancel()
            return task
        }
        val current = handler ?: return task.apply { fault(IllegalStateException("No handler is set for this call ($rdid)")) }
        val requestLifetime = lifetime.createNested()
        requestLifetime.onTermination { task.cancel() }
        task.result.adviseNotNull(requestLifetime) { requestLifetime.terminate() }
        try {
            val answer = current(requestLifetime, request)
            answer.result.adviseNotNull(requestLifetime) { outcome -> task.complete(outcome) }
        } catch (e: Throwable) {
            task.complete(RdTaskResult.Fault(e))
        }
        return task
    }
}
