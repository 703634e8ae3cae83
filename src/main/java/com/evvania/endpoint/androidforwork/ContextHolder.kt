/*
 * Holds one Android Context so it can be passed around as a single value.
 */
package com.evvania.endpoint.androidforwork

import android.content.Context

class ContextHolder(val context: Context)
