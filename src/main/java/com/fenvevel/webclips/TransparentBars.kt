package com.fenvevel.webclips

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Draws the activity behind transparent system bars and pads [contentView] (the window's decor
 * view when there is none) clear of them.
 */
internal fun Activity.setupTransparentBars(contentView: View?) {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    ViewCompat.setOnApplyWindowInsetsListener(contentView ?: window.decorView) { insetView, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        insetView.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        insets
    }
}
