package service

import android.content.Context

/**
 * What the install referrer client needs to reach the store's referrer service: the application
 * context it binds from, and the helpers the client was built with; [parser] turns the service's
 * answer into a referrer.
 */
class ReferrerService(
    @JvmField val context: Context,
    @JvmField val helper: Any,
    @JvmField val parser: Any,
)
