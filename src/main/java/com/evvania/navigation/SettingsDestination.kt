package com.evvania.navigation

import androidx.fragment.app.Fragment

/** The settings tab of the main screen's navigation bar. */
class SettingsDestination {
    fun createFragment(): Fragment = NavigationSettingsFragment()
}
