/*
 * Holds a previous path with an optional title and subtitle.
 */
package com.dorrarex.viewmodel

data class NavigationState(
    val previousPath: String,
    val title: String?,
    val subtitle: String?
)
