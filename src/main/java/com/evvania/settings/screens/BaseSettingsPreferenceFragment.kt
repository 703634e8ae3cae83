/*
 * A base fragment that inflates a settings screen chosen by a "category" argument against the
 * app's shared preference file, and keeps it in step with that file while it is started. onCreate
 * picks the XML, onActivityCreated puts the screen title in the toolbar, onStart registers the
 * change listener and refreshes browser preferences and category layouts, and onStop unregisters
 * it. On each change the parent group of the changed preference is found; under a ReportsCallback
 * group four administration keys are copied back from the settings provider into their
 * preferences, and browser preferences refresh their views.
 */
package com.evvania.settings.screens

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceFragment
import android.preference.PreferenceGroup
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.fenvevel.featureflags.FeatureFlags
import com.evvania.LayoutIds
import com.evvania.ViewIds
import com.evvania.kmsshared.settings.Settings
import com.evvania.settings.AppCompatPreferenceActivity
import com.evvania.settings.AvailabilityCondition
import com.evvania.settings.BrowserPreference
import com.evvania.settings.EditTextPreference
import com.evvania.settings.NumericPreference
import com.evvania.settings.PreferenceMarkerA
import com.evvania.settings.PreferenceMarkerB
import com.evvania.settings.ReportsCallback
import com.evvania.settings.SynchronizationSettingsPreferenceCategory
import formatting.ValueFormatter
import app.log.AppLog
import app.logging.Logger2
import app.strings.StringUtils2

open class BaseSettingsPreferenceFragment : PreferenceFragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set from the arguments in onCreate; when it is null or empty, no resource is added and the
     * screen may stay null.
     */
    var category: String? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The toolbar is touched only when the title is non-empty and the host is an
        // AppCompatPreferenceActivity.
        val title = preferenceScreen?.title as String?
        if (StringUtils2.isNotEmpty(title)) {
            val activity = activity
            if (activity is AppCompatPreferenceActivity) {
                val appCompatPreferenceActivity = activity
                (appCompatPreferenceActivity.delegate.findViewById(if (appCompatPreferenceActivity.isLargeScreen()) ViewIds.toolbar_subtitle else ViewIds.toolbar_title) as TextView).setText(title)
                appCompatPreferenceActivity.setTitle(title)
            }
        }
        val listView = view?.findViewById<ListView>(android.R.id.list)
        // Safe calls make this a no-op when the view or list is missing.
        listView?.divider = null
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must be set on the fragment here, though the category key inside them may be
        // missing.
        category = arguments.getString("category")
        // The keys are those of the application's settings store: its file is read and written.
        preferenceManager.sharedPreferencesName = Settings.PREFERENCES_NAME
        if (StringUtils2.isNotEmpty(category)) {
            // For example, category "sync" resolves the xml resource settings_sync in the app
            // package; getIdentifier returns 0 when no such resource exists, and that becomes the
            // exception below.
            val identifier = activity.resources.getIdentifier("settings_" + category, "xml", activity.packageName)
            if (identifier == 0) {
                throw IllegalArgumentException("Unknown settings category type - '" + category + "'")
            }
            addPreferencesFromResource(identifier)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.kes_preference_list_fragment, container, false)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // For a key that is not on this screen the preference is null, no group matches it, and
        // neither branch below runs.
        val preference = findPreference(key)
        val parentGroup = findParentGroup(preferenceScreen, preference)
        // Only a group implementing ReportsCallback has its values refreshed from the settings
        // provider.
        if (parentGroup is ReportsCallback) {
            val preferenceScreen2 = preferenceScreen
            val administrationSettings = (parentGroup as SynchronizationSettingsPreferenceCategory).settings.getAdministrationSettings()
            // Each known key reads its value from the administration settings and writes it into
            // the preference of the expected type; a preference of any other type is skipped by
            // the safe cast.
            if (key == "AdministrationSettings:securityCenterGroup") {
                // The group value is passed through ValueFormatter before it is shown.
                val text = ValueFormatter.instance.format(administrationSettings.getSecurityCenterGroup())
                val preference3 = preferenceScreen2.findPreference(key)
                (if (preference3 is EditTextPreference) preference3 else null)?.setText(text)
            } else {
                if (key == "AdministrationSettings:securityCenterPort") {
                    val preference4 = preferenceScreen2.findPreference(key)
                    (if (preference4 is NumericPreference) preference4 else null)?.setText("" + administrationSettings.getSecurityCenterPort())
                } else {
                    if (key == "AdministrationSettings:emailAddress") {
                        val preference5 = preferenceScreen2.findPreference(key)
                        (if (preference5 is EditTextPreference) preference5 else null)?.setText(administrationSettings.getEmailAddress())
                    } else if (key == "AdministrationSettings:securityCenterAddress") {
                        val preference6 = preferenceScreen2.findPreference(key)
                        (if (preference6 is EditTextPreference) preference6 else null)?.setText(administrationSettings.getSecurityCenterAddress())
                    } else {
                        // Any other key under such a group is logged as an error to every
                        // registered AppLog instead of being thrown.
                        val message = "Preference was not handled: " + key
                        val tag = Logger2.makeTag("SynchronizationSettingsPreferenceCategory")
                        val it = (Logger2.getInstance().loggers as Set<*>).iterator()
                        while (it.hasNext()) {
                            (it.next() as AppLog).error(tag, message, null)
                        }
                    }
                }
            }
        }
        // This runs apart from the group handling; a browser preference refreshes only when its
        // alertView exists.
        if (preference is PreferenceMarkerB) {
            val browserPreference = preference as PreferenceMarkerB as BrowserPreference
            if (browserPreference.alertView != null) {
                browserPreference.updateViews()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // With no screen (no category resource), nothing is registered, and onStop copes with that
        // through safe calls.
        val preferenceScreen = preferenceScreen ?: return
        // Paired with the unregister in onStop, so changes are handled only between onStart and
        // onStop.
        preferenceScreen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this)
        updateBrowserPreferences(preferenceScreen)
        updateCategoryLayouts(preferenceScreen)
    }

    override fun onStop() {
        preferenceScreen?.getSharedPreferences()?.unregisterOnSharedPreferenceChangeListener(this)
        super.onStop()
    }

    companion object {
        // Returns the group that directly holds the preference, searching nested groups too
        @JvmStatic
        fun findParentGroup(preferenceGroup: PreferenceGroup, preference: Preference?): PreferenceGroup? {
            // Children are checked in order and a nested group is searched as soon as it is met,
            // so the first depth-first match wins; null means the preference is not anywhere below
            // this group.
            for (i in 0 until preferenceGroup.getPreferenceCount()) {
                val preference2 = preferenceGroup.getPreference(i)
                if (preference2 == preference) {
                    return preferenceGroup
                }
                if (preference2 is PreferenceGroup) {
                    val parentGroup = findParentGroup(preference2, preference)
                    if (parentGroup != null) {
                        return parentGroup
                    }
                }
            }
            return null
        }

        /**
         * Visits every preference below the group at any depth, refreshing only browser
         * preferences whose alertView is set.
         */
        @JvmStatic
        fun updateBrowserPreferences(preferenceGroup: PreferenceGroup) {
            for (i in 0 until preferenceGroup.getPreferenceCount()) {
                val preference = preferenceGroup.getPreference(i)
                if (preference is PreferenceGroup) {
                    updateBrowserPreferences(preference)
                } else if (preference is PreferenceMarkerB) {
                    val browserPreference = preference as PreferenceMarkerB as BrowserPreference
                    if (browserPreference.alertView != null) {
                        browserPreference.updateViews()
                    }
                }
            }
        }

        /**
         * Walks the whole tree, setting the layout of each PreferenceMarkerA category and removing
         * items whose availability condition reports true.
         */
        @JvmStatic
        fun updateCategoryLayouts(preferenceGroup: PreferenceGroup) {
            // The count is read on every pass, as preferences may be removed inside the loop
            var i = 0
            while (i < preferenceGroup.getPreferenceCount()) {
                val preference = preferenceGroup.getPreference(i)
                // The summary layout is used only when the flag is on and changing connection
                // settings is not allowed; every other case gets the plain category layout.
                if (preference is PreferenceMarkerA) {
                    val synchronizationSettingsPreferenceCategory = preference as SynchronizationSettingsPreferenceCategory
                    val featureFlagsConfig = synchronizationSettingsPreferenceCategory.featureFlagsConfig
                    if (featureFlagsConfig.isEnabled(FeatureFlags.FEATURE_5452630_GET_SC_PARAMS_FROM_HDS)) {
                        if (!synchronizationSettingsPreferenceCategory.settings.getAdministrationSettings().isConnectionSettingsChangeAllowed()) {
                            preference.setLayoutResource(LayoutIds.kes_preference_category_with_summary)
                        } else {
                            preference.setLayoutResource(LayoutIds.kes_preference_category)
                        }
                    } else {
                        preference.setLayoutResource(LayoutIds.kes_preference_category)
                    }
                }
                // A marker-A category is itself a group, so its children are visited too.
                if (preference is PreferenceGroup) {
                    updateCategoryLayouts(preference)
                } else if (preference is AvailabilityCondition && preference.isAvailable()) {
                    preferenceGroup.removePreference(preference)
                    // For children [A, B, C] with B removed at i = 1, C shifts to index 1, and
                    // skipping i++ makes C the next item checked.
                    continue
                }
                i++
            }
        }
    }
}
