package com.evvania.licensing.router

/**
 * [LicenseRouterImpl] over an activity, a lazy activity or a function yielding one.
 */
class LicenseRouter(activitySource: Any) : LicenseRouterImpl({ LicenseRouterImpl.activityOf(activitySource) })
