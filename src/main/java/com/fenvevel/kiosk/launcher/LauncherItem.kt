/*
 * Holds everything a launcher tile shows and the intent it launches.
 */
package com.fenvevel.kiosk.launcher

import android.content.Intent
import android.graphics.drawable.Drawable

data class LauncherItem (
    val packageName: String,
    val title: CharSequence,
    val icon: Drawable,
    val launchIntent: Intent
)
