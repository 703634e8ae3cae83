/*
 * Reads, through reflection on AppOpsManager's non-public checkOpNoThrow, whether the
 * background-start-activity op is allowed for this app. The init block looks the method up once
 * and stores a function that calls it with the op code, the app's uid and package name. If the
 * lookup fails, the default function stays, returning MODE_FALLBACK on every call. The op code
 * comes from a hidden static field, or a local constant when that field cannot be read.
 */
package com.evvania.permissions

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import app.log.AppLog as Logger
import java.lang.reflect.InvocationTargetException

internal class BackgroundActivityPermissionRepositoryImpl(
    context: Context
) : PermissionMarker {
    /**
     * Stays the default lambda returning MODE_FALLBACK unless init finds checkOpNoThrow. Being a
     * public var, it can be replaced after construction.
     */
    var getPermissionModeMethod: () -> Int = { MODE_FALLBACK }

    init {
        val appInfo: ApplicationInfo = context.applicationInfo
        val applicationOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
        try {
            val method = AppOpsManager::class.java.getDeclaredMethod(
                "checkOpNoThrow",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java
            )
            // Lets reflection call the method even though it is not public.
            method.isAccessible = true
            getPermissionModeMethod = {
                try {
                    val mode = method.invoke(
                        applicationOpsManager,
                        getBackgroundStartActivityOp(),
                        appInfo.uid,
                        appInfo.packageName
                    )
                    // invoke returns a boxed value; only 0 counts as allowed, and any other mode,
                    // e.g. 3, maps to MODE_IGNORED.
                    if (mode == MODE_ALLOWED) {
                        MODE_ALLOWED
                    } else {
                        MODE_IGNORED
                    }
                } catch (e: IllegalAccessException) {
                    // Both reflection failures are sent to every logger sink and answered with
                    // MODE_FALLBACK.
                    val message = "method invoke failed: $e"
                    val tag = Logger.formatTag(TAG)
                    for (sink in Logger.getInstance().sinks) {
                        sink.error(tag, message, e)
                    }
                    MODE_FALLBACK
                } catch (e: InvocationTargetException) {
                    val message = "method invoke failed: $e"
                    val tag = Logger.formatTag(TAG)
                    for (sink in Logger.getInstance().sinks) {
                        sink.error(tag, message, e)
                    }
                    MODE_FALLBACK
                }
            }
        } catch (e: NoSuchMethodException) {
            // On this path getPermissionModeMethod keeps its default.
            val message = "getting declared method failed: $e"
            val tag = Logger.formatTag(TAG)
            for (sink in Logger.getInstance().sinks) {
                sink.error(tag, message, e)
            }
        }
    }

    @SuppressLint("PrivateApi")
    private fun getBackgroundStartActivityOp(): Int {
        return try {
            val backgroundActivityField = AppOpsManager::class.java.getDeclaredField("OP_BACKGROUND_START_ACTIVITY")
            // The field is static, so the object passed to get is ignored; any exception here
            // selects the constant instead.
            backgroundActivityField.get(AppOpsManager::class.java) as Int
        } catch (exc: Exception) {
            OP_BACKGROUND_START_ACTIVITY
        }
    }

    companion object {
        /**
         * Log lines from this class carry the controller's simple name.
         */
        private val TAG = BackgroundActivityPermissionController::class.java.simpleName
        const val MODE_ALLOWED: Int = 0
        private const val MODE_IGNORED: Int = 1

        // Returned when the mode could not be read
        const val MODE_FALLBACK: Int = 2

        // Used when the op field cannot be read via reflection
        private const val OP_BACKGROUND_START_ACTIVITY: Int = 10021
    }
}
