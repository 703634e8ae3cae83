/*
 * Holds one serializable web clip: its id, name, URL, icon file path and icon hash.
 */
package com.fenvevel.webclips

import java.io.Serializable

data class WebClipsSettingsEntry(
    val id: String,
    val name: String,
    val url: String,
    val iconFilename: String,
    val iconHash: Int
) : Serializable {

    companion object {
        private const val serialVersionUID = 7388442805104071431L
    }
}
