/*
 * The main screen activity. After injection it checks the launch intent's extras, builds its view
 * binding by hand from the inflated layout, and swaps a home or settings fragment into one
 * container as the bottom navigation changes. Three MainViewModel events drive a loading dialog,
 * an auto-start prompt and the work-profile file-permission wizard step. Each resume may route to
 * a wizard: the first-run wizard, the agreement step, certificate installation or work-profile
 * file permissions. On Android 12 and above it also asks the daemon starter to run.
 */
package com.evvania

import android.content.Context
import android.content.Intent
import android.content.RestrictionsManager
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.core.MonitorSession
import app.daemon.DaemonStarter
import app.dispatch2.SharedStateHolder
import app.galrevan.GalreVanController
import antivirus.dialogs.AutoStartDialog
import com.google.android.material.navigation.NavigationBarView
import com.dorrarex.dialogs.AvUserActionDialogActivity
import com.dorrarex.kts.gui.wizard.WizardActivity
import com.dorrarex.view.BaseAppCompatActivity
import com.dorrarex.view.R as ViewR
import com.dorrarex.viewmodel.MainViewModel
import com.fenvevel.wizard.WizardStep
import com.fenvevel.wizard.WizardType
import com.evvania.endpoint.androidforwork.ProvisioningHelper
import com.evvania.endpoint.certificate.AssetCertificateChecker
import com.evvania.kmsshared.settings.Settings
import com.evvania.navigation.NavigationHomeFragment
import com.evvania.navigation.NavigationSettingsFragment
import flags.AutoStartFlags
import javax.inject.Inject

class KisMainActivity : BaseAppCompatActivity() {

    lateinit var viewModel: MainViewModel
    lateinit var binding: MonitorSession

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var wizardActivityStarter: SharedStateHolder
    @Inject
    lateinit var settings: Settings
    @Inject
    lateinit var kmsDaemonStarter: DaemonStarter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate because super.onCreate recreates saved fragments,
        // which may already reach the activity's injected fields.
        KisMainIntents.appComponent.inject(this)
        super.onCreate(savedInstanceState)
        // Reading every extra unparcels it; a malformed payload closes the activity.
        val launchIntent = intent
        try {
            val extras = launchIntent?.extras
            if (extras != null) {
                for (key in extras.keySet()) {
                    try {
                        // The result is ignored; only a thrown exception matters, and the first
                        // failing key ends onCreate before any view or view model is created.
                        launchIntent.hasExtra(key)
                    } catch (e: Exception) {
                        launchIntent.removeExtra(key)
                        finish()
                        return
                    }
                }
            }
        } catch (e: Exception) {
            // This catch covers failures in reading extras or keySet themselves, not just a single
            // key.
            finish()
            return
        }
        // Scoping to viewModelStore keeps the same MainViewModel across configuration changes.
        // Registering it as a lifecycle observer lets it follow this activity's lifecycle events.
        val viewModelProvider = ViewModelProvider(viewModelStore, viewModelFactory, defaultViewModelCreationExtras)
        viewModel =
            viewModelProvider.get(MainViewModel::class.java).also {
                lifecycle.addObserver(it)
            }
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // The layout root must be a FrameLayout; any other root type fails this cast.
        val rootView = view as FrameLayout
        val container =
            view.findViewById<ConstraintLayout>(R.id.container) ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.getResources()
                        .getResourceName((R.id.container))
                }",
            )
        // This container is checked but not kept, because fragments are placed into it by id in
        // replaceFragment. status_bar_view, by contrast, may be absent and pass null into the
        // binding.
        view.findViewById<FrameLayout>(R.id.nav_fragment_container) ?: throw NullPointerException(
            "Missing required view with ID: ${
                view.getResources()
                    .getResourceName((R.id.nav_fragment_container))
            }",
        )
        val navigationView =
            view.findViewById<android.view.View>(R.id.navigation_view) ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.getResources()
                        .getResourceName((R.id.navigation_view))
                }",
            )
        val statusBarView = view.findViewById<FrameLayout>(R.id.status_bar_view)
        val binding =
            MonitorSession(
                rootView,
                container,
                navigationView,
                statusBarView,
            )
        this.binding = binding
        setContentView(rootView)
        // With edge-to-edge drawing on, the listener pads the container by the system bar insets.
        // For example, a 24px top bar gives 24px top padding. Returning the insets unconsumed
        // still passes them on to child views.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.container) { insetView, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            insetView.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // This cast assumes navigation_view is a NavigationBarView; any other view type throws
        // here.
        val navigationBarView = binding.navigationView as NavigationBarView
        // Returning true lets the tapped item show as selected. False for an unknown id leaves the
        // selection unchanged.
        navigationBarView.setOnItemSelectedListener {
            when (it.itemId) {
                ViewR.id.nav_home -> {
                    replaceFragment(NavigationHomeFragment())
                    return@setOnItemSelectedListener true
                }
                ViewR.id.nav_settings -> {
                    replaceFragment(NavigationSettingsFragment())
                    return@setOnItemSelectedListener true
                }
                else -> return@setOnItemSelectedListener false
            }
        }
        // This runs only on first creation. After recreation, onRestoreInstanceState picks the
        // fragment from the restored selected item instead.
        if (savedInstanceState == null) {
            replaceFragment(NavigationHomeFragment())
        }
        // The event payloads are ignored; each emission alone triggers the action.
        viewModel.thirdEventView.observe(this) { AppPackageUtils.showLoadingDialog(this) }
        viewModel.secondEventView.observe(this) { showAutoStartRequestIfNeeded() }
        viewModel.firstEventView.observe(this) { startWorkProfileWizard() }
        startKmsDaemonIfNeeded()
    }

    /** Shows the home tab. */
    fun navigate(destination: com.evvania.navigation.HomeDestination) = replaceFragment(destination.createFragment())

    /** Shows the settings tab. */
    fun navigate(destination: com.evvania.navigation.SettingsDestination) = replaceFragment(destination.createFragment())

    private fun replaceFragment(fragment: Fragment) {
        // replace drops whatever fragment the container held. No back stack entry is added, so
        // Back does not step between tabs. commit is asynchronous.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                ViewR.animator.fade_in,
                ViewR.animator.fade_out,
            )
            .replace(R.id.nav_fragment_container, fragment)
            .commit()
    }

    private fun startKmsDaemonIfNeeded() {
        // Below API 31 nothing is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            kmsDaemonStarter.ensureStarted()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the activity, not only the first.
        AppPackageUtils.sendIfFlagged(this, supportFragmentManager)
        val starter = wizardActivityStarter
        val starterSettings = starter.settings
        // Example: when the first run is incomplete, the wizard opens with type FirstRun and this
        // activity finishes. REORDER_TO_FRONT brings an existing wizard instance forward rather
        // than stacking a new one.
        if (!starterSettings.wizardSettings.isCompleted) {
            val intent = Intent(this, WizardActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("com.dorrarex.kts.gui.wizard.wizard_type", WizardType.FirstRun)
            startActivity(intent)
            finish()
        } else {
            val eulaManager = starter.eulaManager
            // The branches are exclusive, so one resume opens at most one wizard step, checked in
            // order: EULA, then asset certificate, then file permission.
            if (!eulaManager.isEulaAccepted) {
                // Apply pending managed restrictions before checking the EULA again.
                val controller = starter.galreVanController as GalreVanController
                if (controller.isUsingManagedConfigurations() ||
                    controller.settings.managedConfigurationsSettings.isMigratedFromManagedConfiguration
                ) {
                    val restrictionsHandler = controller.eventState
                    // Restrictions are read only when updateKesInsideAirWatchFlag returns true. A
                    // missing restrictions service or a null bundle skips handling.
                    if (restrictionsHandler.updateKesInsideAirWatchFlag()) {
                        val restrictionsManager =
                            controller.context.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager?
                        val restrictions = restrictionsManager?.applicationRestrictions
                        if (restrictions != null) {
                            restrictionsHandler.handleEulaAcceptance(restrictions)
                        }
                    }
                }
                // The EULA state is read again, so restrictions that accepted it above prevent the
                // agreement step from opening.
                if (!eulaManager.isEulaAccepted) {
                    val intent = Intent(this, WizardActivity::class.java)
                    intent.putExtra("com.dorrarex.kts.gui.wizard.step", WizardStep.Agreement)
                    intent.putExtra("EXTRA_SKIP_IF_EULA_ACCEPTED_BY_ADMIN", true)
                    startActivity(intent)
                }
            } else if (AssetCertificateChecker.hasAssetCertificate(this) &&
                !starterSettings.certificateSettings.isCertificateInAssetsInstalled
            ) {
                WizardActivity.start(this, WizardStep.CertificateInstallation, false)
            } else if (ProvisioningHelper.isFilePermissionRequired(starterSettings, starter.profileSyncMarker)) {
                // The request is stored in settings before the step opens, the same as in
                // startWorkProfileWizard.
                starterSettings.androidForWorkSettings.edit().setFilePermissionAfterProfileCreationRequested(true)
                    .commitWithoutEvent()
                WizardActivity.start(this, WizardStep.WorkProfileFilePermissions, false)
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onStart and puts a fresh fragment for the restored tab into the
        // container. A selected id other than home or settings leaves the container unchanged.
        when ((binding.navigationView as NavigationBarView).selectedItemId) {
            ViewR.id.nav_home -> replaceFragment(NavigationHomeFragment())
            ViewR.id.nav_settings -> replaceFragment(NavigationSettingsFragment())
        }
    }

    private fun showAutoStartRequestIfNeeded() {
        val ranAfterFirstRunWizard =
            intent.getBooleanExtra("com.evvania.EXTRA_RAN_AFTER_COMPLETING_FIRST_RUN_WIZARD", false)
        val fragmentManager = supportFragmentManager
        val forceRequest = AutoStartFlags.forceRequest
        val autoStartIntent = AutoStartDialog.createAutoStartIntent()
        // On M and above, MATCH_ALL keeps the platform from filtering results. Below M, no flags
        // are passed.
        val queryFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PackageManager.MATCH_ALL else 0
        val autoStartAvailable = packageManager.queryIntentActivities(autoStartIntent, queryFlags).isNotEmpty()
        // Example: a launch after the first-run wizard, without forcing, with auto-start
        // unconfirmed and a resolvable auto-start intent, shows the dialog pre-checked. With
        // forceRequest set, the dialog is shown unchecked. In every other case the compliance
        // dialog check runs instead.
        if (!AutoStartDialog.autoStartConfirmed && autoStartAvailable && (ranAfterFirstRunWizard || forceRequest)) {
            // The tag lookup keeps repeated events, or a recreated activity, from stacking a
            // second dialog.
            if (fragmentManager.findFragmentByTag("AUTO_START_REQUEST_DIALOG") == null) {
                val dialog = AutoStartDialog()
                dialog.checked = ranAfterFirstRunWizard && !forceRequest
                dialog.show(fragmentManager, "AUTO_START_REQUEST_DIALOG")
            }
        } else {
            AvUserActionDialogActivity.showComplianceDialogIfNeeded(this)
        }
    }

    private fun startWorkProfileWizard() {
        // This step is triggered by firstEventView and opens the file-permission step without the
        // checks done in onResume.
        settings.androidForWorkSettings.edit().setFilePermissionAfterProfileCreationRequested(true)
            .commitWithoutEvent()
        WizardActivity.start(this, WizardStep.WorkProfileFilePermissions, false)
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
