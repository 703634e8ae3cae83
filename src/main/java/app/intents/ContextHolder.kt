package app.intents

import android.content.Context

/**
 * Wraps an Android Context so it can be passed around as one value.
 */
class ContextHolder(val context: Context)
