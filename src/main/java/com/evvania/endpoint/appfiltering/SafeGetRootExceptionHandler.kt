/*
 * Handles a runtime exception by logging it twice under one fixed tag, once through logError and
 * once through error, and then returns null.
 */
package com.evvania.endpoint.appfiltering

import app.log.AppLog as ErrorReporter
import app.log.AppLog as Logger

internal class SafeGetRootExceptionHandler(private val helper: AccessibilityPictureInPictureHelper) : (RuntimeException) -> Void? {
    override fun invoke(e: RuntimeException): Void? {
        val safeGetRootCallerMethod = "b"
        Logger.logError(safeGetRootCallerMethod, e)
        ErrorReporter.error(safeGetRootCallerMethod, e)
        return null
    }
}
