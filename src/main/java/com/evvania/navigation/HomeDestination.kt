package com.evvania.navigation

import androidx.fragment.app.Fragment

/** The home tab of the main screen's navigation bar. */
class HomeDestination {
    fun createFragment(): Fragment = NavigationHomeFragment()
}
