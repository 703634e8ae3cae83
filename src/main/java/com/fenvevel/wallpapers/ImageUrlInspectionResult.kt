package com.fenvevel.wallpapers

/**
 * Result of the last check of the wallpaper image address, as stored in the preferences by
 * [value].
 */
enum class ImageUrlInspectionResult(val value: Int, val isValid: Boolean) {
    NORMAL(0, true),
    INVALID(1, false),
}
