package com.evvania.kmsshared.router

import android.content.Context

/** Opens the app's screens from the context that [contextProvider] gives at the time of each call. */
class AppRouterImpl(val contextProvider: () -> Context)
