/*
 * Wraps the private SharedPreferences file holding the download list and profile flags.
 */
package com.evvania.files

import android.content.Context
import android.content.SharedPreferences

internal class PolicyFilePreferences(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences("policy_file_downloads", Context.MODE_PRIVATE)
}
