package com.evvania.licensing.router

import android.app.Activity
import android.content.Intent

/**
 * Opens the license activation screen over the activity that [activityProvider] yields.
 */
open class LicenseRouterImpl(val activityProvider: () -> Any?) {

    fun route() {
        val activity: Activity = LicenseRouterImplActivity(this).invoke()
        activity.startActivity(Intent().setClassName(activity, ACTIVATION_SCREEN))
    }

    companion object {
        private const val ACTIVATION_SCREEN = "com.evvania.activation.gui.LicenseEnterCodeActivity"

        /**
         * The activity behind [source]: the source itself, or what a lazy value or a provider
         * function yields.
         */
        @JvmStatic
        fun activityOf(source: Any?): Any? = when (source) {
            is Lazy<*> -> source.value
            is Function0<*> -> source.invoke()
            else -> source
        }
    }
}
