/*
 * Suspending wrapper that simply invokes the callback, so it can be called from a coroutine.
 */
package com.evvania.endpoint.appcontrol

internal suspend fun runUninstallCallback(callback: () -> Unit) = callback()
