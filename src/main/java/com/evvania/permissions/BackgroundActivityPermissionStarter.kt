/*
 * Holds the Context the controller uses to resolve and start activities.
 */
package com.evvania.permissions

import android.content.Context

class BackgroundActivityPermissionStarter(
    private val context: Context
) {
    fun getContext() = context
}
