/*
 * Handles a tap on one navigation menu row by its action code: it opens the settings or about
 * screen, opens the reports settings category, or works out a help link. Help opens nothing here;
 * it picks a managed or default link from the current managed-configuration setting and hands the
 * URI to the view model's helpUri, which NavigationSettingsFragment observes.
 */
package com.evvania.navigation

import android.content.Intent
import android.view.View
import com.evvania.additional.gui.AboutActivity
import com.evvania.settings.SettingsActivity
import help.DefaultHelpLink
import help.ManagedHelpLink

class SettingsItemClickListener(
    navigationSettingsFragment: NavigationSettingsFragment,
    action: Int
) : View.OnClickListener {
    @JvmField
    val action: Int

    @JvmField
    val fragment: NavigationSettingsFragment

    init {
        this.action = action
        fragment = navigationSettingsFragment
    }

    // 0: settings, 1: reports, 2: help, anything else: about
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val context = fragment.context
                // A detached fragment has no context, so the tap is ignored.
                if (context != null) {
                    // FLAG_ACTIVITY_SINGLE_TOP reuses the settings activity when it is already on
                    // top instead of stacking a second copy.
                    context.startActivity(
                        Intent(context, SettingsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    )
                }
            }
            1 -> {
                val context = fragment.context
                if (context != null) {
                    SettingsActivity.start(context, SettingsActivity.Category.Reports)
                }
            }
            2 -> {
                val mainViewModel = fragment.viewModel
                val helpLinkSource = mainViewModel.helpLinkSource
                // The help branch takes its context from the link source, so it runs even when the
                // fragment has no context.
                val usingManagedConfigurations = helpLinkSource.settingsProvider
                    .getManagedConfigurationsSettings()
                    .isUsingManagedConfigurations()
                val context = helpLinkSource.context
                val uri = if (usingManagedConfigurations) ManagedHelpLink.getUri(context) else DefaultHelpLink.getUri(context)
                mainViewModel.helpUri.k(uri)
            }
            else -> {
                val context = fragment.context
                if (context != null) {
                    context.startActivity(Intent(context, AboutActivity::class.java))
                }
            }
        }
    }
}
