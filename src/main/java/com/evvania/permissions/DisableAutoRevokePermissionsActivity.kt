/*
 * Screen asking the user to exempt the app from automatic permission revocation. onCreate fills
 * the injected fields by hand from the app component before calling super.onCreate, then gets the
 * ViewModel, observes its state and registers it as a lifecycle observer. The enable button makes
 * the ViewModel post RedirectToSettings, which opens the settings screen suited to the Android
 * version. Finish closes the screen; the ViewModel posts it on resume once the app is whitelisted.
 */
package com.evvania.permissions

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import androidx.lifecycle.ViewModelProvider.Factory as X_2
import com.dorrarex.view.BaseAppCompatActivity
import config.BuildConfigInfoProvider
import app.di.ComponentHolder
import androidx.core.content.PackageManagerCompat
import dagger.internal.Preconditions
import androidx.lifecycle.ViewModelProvider
import app.camerablock.CompatUtils
import javax.inject.Inject

internal class DisableAutoRevokePermissionsActivity : BaseAppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: X_2

    @Inject
    lateinit var buildConfigInfoProvider: BuildConfigInfoProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        ComponentHolder.daggerComponentsProvider.getAppComponent().run {
            getEventBus().let {
                // checkNotNullFromProvides throws NullPointerException if the component returns
                // null.
                activityLifecycleEventEmitter = Preconditions.checkNotNullFromProvides(it)
            }
            getViewModelFactory().let {
                this@DisableAutoRevokePermissionsActivity.viewModelFactory = Preconditions.checkNotNullFromProvides(it)
            }
            // Unlike the other fields, this provider is created directly, not taken from the
            // component.
            buildConfigInfoProvider = BuildConfigInfoProvider()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.disable_auto_revoke_permissions)

        val viewModelProvider =
            ViewModelProvider(viewModelStore, viewModelFactory, defaultViewModelCreationExtras)
        val viewModelClass = DisableAutoRevokePermissionsViewModel::class
        val viewModelName = requireNotNull(viewModelClass.qualifiedName) {
            "Local and anonymous classes can not be ViewModels"
        }
        // The key matches the default key ViewModelProvider builds for get(Class), so this returns
        // the same instance a plain get would.
        val viewModel: DisableAutoRevokePermissionsViewModel =
            viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$viewModelName", viewModelClass.java)

        viewModel.state.observe(this, ::updateState)
        // Registering the ViewModel makes its onResume run on every resume, so returning from
        // settings triggers the whitelist check again.
        lifecycle.addObserver(viewModel)
        requireViewById<Button>(R.id.button_enable).setOnClickListener {
            viewModel.onEnableClick()
        }
    }

    private fun updateState(state: DisableAutoRevokePermissionsViewModel.State) {
        when (state) {
            DisableAutoRevokePermissionsViewModel.State.RedirectToSettings -> {
                val applicationId = buildConfigInfoProvider.getApplicationId()
                // On devices without unused-app restrictions, handling the click throws instead of
                // opening settings.
                if (!PackageManagerCompat.areUnusedAppRestrictionsAvailable(packageManager)) {
                    throw UnsupportedOperationException(
                        "Unused App Restriction features are not available on this device"
                    )
                }

                // API 31 and above open the app details screen. Older versions use the auto-revoke
                // action, and below API 30 the intent is also bound to the verifier app, where !!
                // throws if no such app is reported.
                val intent = when {
                    SDK_INT >= Build.VERSION_CODES.S -> {
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.fromParts("package", applicationId, null))
                    }
                    else -> {
                        Intent("android.intent.action.AUTO_REVOKE_PERMISSIONS").apply {
                            data = Uri.fromParts("package", applicationId, null)
                            if (SDK_INT < Build.VERSION_CODES.R) {
                                val packageName = PackageManagerCompat.getPermissionRevocationVerifierApp(packageManager)
                                setPackage(packageName!!)
                            }
                        }
                    }
                }
                startActivityForResult(intent, 5954)
                // The hint is shown right after the settings screen is launched.
                CompatUtils.showHtmlMessage(
                    this,
                    getString(com.dorrarex.view.R.string.str_auto_revoke_permissions_hint)
                )
            }

            // Any other state does nothing.
            DisableAutoRevokePermissionsViewModel.State.Finish -> finish()

            else -> {}
        }
    }
}
