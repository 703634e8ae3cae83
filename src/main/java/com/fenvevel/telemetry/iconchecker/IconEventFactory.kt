package com.fenvevel.telemetry.iconchecker

import android.content.Context

/** The context the hidden-icon events look their packages up in. */
internal class IconEventFactory(val context: Context)
