/*
 * A preference category that fills its settings provider and feature-flag checker from the app
 * component in every constructor, so both lateinit fields are set whichever constructor inflation
 * uses. BaseSettingsPreferenceFragment reads them to choose the category layout and to refresh
 * synchronization values after a child preference changes.
 */
package com.evvania.settings

import android.content.Context
import android.preference.PreferenceCategory
import android.util.AttributeSet
import com.evvania.kmsshared.settings.SettingsProvider
import app.di.ComponentHolder
import app.featureflags.FeatureFlagChecker

class SynchronizationSettingsPreferenceCategory : PreferenceCategory, ReportsCallback, PreferenceMarkerA {
    lateinit var settings: SettingsProvider
    lateinit var featureFlagsConfig: FeatureFlagChecker

    constructor(context: Context) : super(context) {
        injectDependencies()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        injectDependencies()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        injectDependencies()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        injectDependencies()
    }

    private fun injectDependencies() {
        val appComponent = ComponentHolder.daggerComponentsProvider.getAppComponent()
        val component = appComponent
        val provider = component.getSettingsProvider()
        // The provider is null-checked before it is stored, so a null fails here during
        // construction rather than on first use.
        dagger.internal.Preconditions.checkNotNullFromProvides(provider)
        settings = provider
        featureFlagsConfig = component.newFeatureFlagsConfig()
    }
}
