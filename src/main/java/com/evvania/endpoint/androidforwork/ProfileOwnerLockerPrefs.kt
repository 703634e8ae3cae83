/*
 * Exposes this app's private SharedPreferences file stored under a fixed name.
 */
package com.evvania.endpoint.androidforwork

import android.content.Context
import android.content.SharedPreferences

class ProfileOwnerLockerPrefs(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences("profile_owner_locker_prefs", Context.MODE_PRIVATE)

}
