/*
 * Answers the platform's provisioning intents and always finishes immediately with a result. For a
 * provisioning-mode request with the feature flag on, it reads the admin extras bundle. A bundle
 * with a "kme" key is turned into a JSON string and stored through the repository, loading the
 * EULA when one is given; any other bundle has its connection string passed to the connection
 * processor. It then records that the bundle was parsed and always replies with fully managed
 * mode. A compliance request returns OK, and any other action is cancelled.
 */
package com.evvania.endpoint

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import app.dispatch2.AppPreferences
import app.featureflags.FeatureFlagChecker
import com.dorrarex.view.BaseAppCompatActivity
import com.fenvevel.featureflags.FeatureFlags
import app.dependencies.DependencyProvider
import eventbus.EventPoster
import kme.KmeDataRepository
import app.di.ComponentHolder
import org.json.JSONObject

internal class DeviceOwnerProvisionActivity : BaseAppCompatActivity() {

    internal lateinit var connectionParamsProcessor: ConnectionParamsProcessor

    internal lateinit var featureFlagsConfig: FeatureFlagChecker

    internal lateinit var deviceOwnerPreferences: AppPreferences

    internal lateinit var kmeParamsProcessor: dagger.Lazy<EndpointDependencies>

    internal lateinit var eventBus: EventPoster

    public override fun onCreate(savedInstanceState: Bundle?) {
        val component = ComponentHolder.daggerComponentsProvider.appComponent
        val kmeParamsProcessorFactory = EndpointDependenciesFactory(
            DependencyProvider { KmeDataRepository(component.contextModule.context) },
            DependencyProvider { component.eulaInteractorProvider.get() }
        )
        eventBus = component.eventBus()
        connectionParamsProcessor = component.connectionParamsProcessor()
        featureFlagsConfig = component.featureFlagsConfig()
        deviceOwnerPreferences = AppPreferences(1, component.contextModule.context)
        kmeParamsProcessor = dagger.internal.DoubleCheck.lazy(kmeParamsProcessorFactory as javax.inject.Provider<EndpointDependencies>)

        super.onCreate(savedInstanceState)

        when (intent.action) {
            DevicePolicyManager.ACTION_GET_PROVISIONING_MODE -> {
                if (featureFlagsConfig.isEnabled(FeatureFlags.FEATURE_5797916_DEVICE_OWNER_QR_CODE)) {
                    // With no extras or no admin bundle the whole parse is skipped, so the parsed
                    // flag is not written, yet the reply below is still fully managed mode.
                    intent.extras?.getParcelable<PersistableBundle>(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE)?.let { bundle ->
                        if (bundle.containsKey("kme")) {
                            // Inside apply the receiver is the lazily built EndpointDependencies,
                            // which supplies kmeDataRepository and eulaInteractor.
                            kmeParamsProcessor.get().apply {
                                val serverAddress = bundle.getString("serverAddress", "")
                                if (serverAddress.isNotEmpty()) {
                                    val serverPort = bundle.getString("serverPort", "")
                                    if (serverPort.isNotEmpty()) {
                                        // Every bundle value is escaped before being placed in the
                                        // template, so a quote in a password such as a"b is stored
                                        // as a\"b and the JSON stays well formed.
                                        kmeDataRepository.setKmeParams(
                                            """
            {
                "deviceCustomData": {
                    "userName": "${escapeJson(bundle.getString("username", ""))}",
                    "password": "${escapeJson(bundle.getString("password", ""))}"
                },
                "mdmProfileCustomData": {
                    "serverAddress": "${escapeJson(bundle.getString("serverAddress", ""))}",
                    "serverPort": "${escapeJson(bundle.getString("serverPort", ""))}",
                    "groupName": "${escapeJson(bundle.getString("groupName", ""))}",
                    "vsrv": "${escapeJson(bundle.getString("vsrv", ""))}",
                    "eulas": "${escapeJson(bundle.getString("eulas", ""))}"
                }
            }
        """.trimIndent(),
                                            ""
                                        )
                                        // The EULA is loaded only when the bundle carries a
                                        // non-empty eulas value, and only after the parameters
                                        // have been stored.
                                        if (bundle.getString("eulas", "").isNotEmpty()) {
                                            eulaInteractor.get().loadEulaFromStorage()
                                        }
                                    }
                                }
                            }
                        } else {
                            // getString returns null when the key is absent, and that null is
                            // passed on unchanged.
                            connectionParamsProcessor.initFromReferrer(bundle.getString("connectionString"))
                        }
                        // This flag is written even when the "kme" branch stored nothing because
                        // the server address or port was empty.
                        deviceOwnerPreferences.preferences.edit().putBoolean("is_admin_extras_bundle_parsed", true).apply()
                    }
                }
                // Fully managed mode is returned even when the feature flag is off and no bundle
                // was read.
                setResult(Activity.RESULT_OK, Intent().putExtra(DevicePolicyManager.EXTRA_PROVISIONING_MODE, DevicePolicyManager.PROVISIONING_MODE_FULLY_MANAGED_DEVICE))
            }
            DevicePolicyManager.ACTION_ADMIN_POLICY_COMPLIANCE -> {
                setResult(Activity.RESULT_OK)
            }
            else -> {
                setResult(Activity.RESULT_CANCELED)
            }
        }
        // Every branch ends here, so the activity never stays on screen.
        finish()
    }

    // Escapes a value for use inside a quoted JSON string
    private fun escapeJson(value: String?): String {
        // JSONObject.quote escapes the value and wraps it in double quotes, so "a\b" becomes
        // "\"a\\\\b\"".
        val quoted = JSONObject.quote(value)
        // Dropping the first and last characters removes the added quotes, leaving only the
        // escaped body for the template's own quotes.
        return quoted.substring(1, quoted.length - 1)
    }
}
