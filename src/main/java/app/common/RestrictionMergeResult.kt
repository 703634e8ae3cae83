package app.common

/**
 * Result of merging configured restrictions with an app's schema: [target] holds the messages
 * about what did not fit, [state] what was kept.
 */
data class RestrictionMergeResult<A, B>(val target: A, val state: B)
