/*
 * Each call builds a new CoroutineScope bound to the locker's dispatcher.
 */
package com.evvania.endpoint.androidforwork

import kotlinx.coroutines.CoroutineScope

internal class LockerScopeProvider(private val locker: WorkProfileLockerImpl) : () -> CoroutineScope {
   override fun invoke() = CoroutineScope(locker.dispatcher)
}
