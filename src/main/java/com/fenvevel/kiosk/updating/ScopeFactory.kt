/*
 * Each call builds a new CoroutineScope on the injected dispatcher, and the scopes never share a
 * Job.
 */
package com.fenvevel.kiosk.updating

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class ScopeFactory(
    private val dispatcher: CoroutineDispatcher
) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return CoroutineScope(dispatcher)
    }
}
