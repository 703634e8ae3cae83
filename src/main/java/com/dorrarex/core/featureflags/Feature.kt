/*
 * Immutable pair of a flag's display name and its on or off state, as shown and passed back by the
 * toggle list.
 */
package com.dorrarex.core.featureflags

data class Feature(val name: String, val enabled: Boolean)
