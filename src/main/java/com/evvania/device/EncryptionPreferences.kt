/*
 * Opens the private "encryption_state_preferences" SharedPreferences file once, at construction,
 * and exposes it as preferences.
 */
package com.evvania.device

import android.content.Context
import android.content.SharedPreferences

class EncryptionPreferences(context: Context) {

    val preferences: SharedPreferences =
        context.getSharedPreferences(
            "encryption_state_preferences",
            Context.MODE_PRIVATE
        )
}
