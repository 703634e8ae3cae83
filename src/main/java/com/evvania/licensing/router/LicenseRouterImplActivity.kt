package com.evvania.licensing.router

import android.app.Activity

/** Resolves the current activity from the router's activity provider. */
internal class LicenseRouterImplActivity(private val outer: LicenseRouterImpl) : () -> Activity {

    override fun invoke(): Activity {
        // Throws when the provider yields null or a non-Activity; there is no fallback.
        return outer.activityProvider() as Activity
    }
}
