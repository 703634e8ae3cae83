package com.evvania.referrer

import android.content.Context
import com.evvania.endpoint.ConnectionParamsProcessor

/**
 * Holds the referrer processor that the response handler and the RuStore listener read directly.
 */
class InstallReferrerProcessorImpl(
    val context: Context,
    val connectionParamsProcessor: ConnectionParamsProcessor
)
