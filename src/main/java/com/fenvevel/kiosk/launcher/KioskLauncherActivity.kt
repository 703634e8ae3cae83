/*
 * Kiosk launcher that pins itself in lock task mode and lists the allowed apps in a one-column
 * grid built from the view model's launcherApps keys. Tapping an app stores its package in
 * openedFromLauncherAppHolder before starting it. On resume, and when an update fragment reports
 * back, that stored package decides which update screen, if any, covers the list. Back presses
 * only feed the click exit detector, whose exit events are observed here to leave kiosk mode.
 */
package com.fenvevel.kiosk.launcher

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.ComponentHolder
import kiosk.KioskModeExitHelper
import app.logging.clearFragments
import app.logging.replaceFragment
import com.dorrarex.issues.IssueDiffCallback
import com.dorrarex.view.BaseAppCompatActivity
import com.fenvevel.kiosk.KioskIds
import com.fenvevel.kiosk.KioskLayouts
import com.fenvevel.kiosk.updating.screen.KioskUpdateFailedFragment
import com.fenvevel.kiosk.updating.screen.KioskUpdateProgressFragment
import com.fenvevel.kiosk.updating.screen.UpdateParentKioskActivityListener

class KioskLauncherActivity : BaseAppCompatActivity(), UpdateParentKioskActivityListener {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var kioskModeExitHelper: KioskModeExitHelper

    lateinit var viewModel: KioskLauncherViewModel
    lateinit var launcherAdapter: KioskLauncherAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // field injection from the application component
        val component = ComponentHolder.daggerComponentsProvider.appComponent
        // Set before super.onCreate so the base activity's onCreate already sees the emitter,
        // factory and exit helper.
        activityLifecycleEventEmitter = component.scanEventProvider.get()
        viewModelFactory = component.viewModelFactory()
        kioskModeExitHelper = KioskModeExitHelper(component.kioskModeStateHolderProvider.get(), component.settingsProvider(), false)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            viewModelStore,
            viewModelFactory,
            defaultViewModelCreationExtras,
        )[KioskLauncherViewModel::class]

        setContentView(KioskLayouts.activity_kiosk_launcher)

        // The listener pads the root by the system bar insets so content is not drawn under the
        // status or navigation bars, and it passes the insets on.
        val launcherItemDisplayFragment = findViewById<View>(KioskIds.kiosk_launcher_root)!!
        ViewCompat.setOnApplyWindowInsetsListener(launcherItemDisplayFragment) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }


        launcherAdapter = KioskLauncherAdapter(
            diffCallback = IssueDiffCallback(1) as DiffUtil.ItemCallback<LauncherItem>,
        )

        with(findViewById<RecyclerView>(KioskIds.recycler_view_apps)!!) {
            // A span count of 1 makes the grid a single column.
            layoutManager =
                GridLayoutManager(this.context, 1)

            adapter = launcherAdapter
        }

        // The package is stored before startActivity so that, on the next resume,
        // showCurrentScreen checks update state for that package rather than overall launch
        // readiness.
        launcherAdapter.onItemClick = { item ->
            val key = item.packageName
            viewModel.openedFromLauncherAppHolder.filter = key
            startActivity(item.launchIntent)
        }

        // The list is rebuilt in full on each emission, and a key whose package has no launch
        // intent is left out.
        viewModel.launcherApps.observe(this) { keys ->
            val launcherItems = mutableListOf<LauncherItem>()
            keys.forEach { key ->
                try {
                    val launchIntent = packageManager.getLaunchIntentForPackage(key.name)
                    if (launchIntent != null) {
                        // getApplicationIcon throws NameNotFoundException for a missing package;
                        // the catch below swallows it, so that key is skipped.
                        val label = launchIntent.resolveActivityInfo(packageManager, 0).loadLabel(packageManager)
                        val icon = packageManager.getApplicationIcon(key.name)

                        val launcherItem = LauncherItem(key.name, label, icon, launchIntent)
                        launcherItems.add(launcherItem)
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    // Ignore this
                }
            }
            // An empty key list submits an empty list, which clears the grid.
            launcherAdapter.submitList(
                launcherItems,
            )
        }

        // Any exit event leaves kiosk mode through the helper.
        viewModel.exitEvent.observe(this) {
            kioskModeExitHelper.exitKioskMode(this)
        }
    }

    override fun onResume() {
        super.onResume()
        startLockTask()

        // clear the stored package when it is neither failed nor installed
        viewModel.openedFromLauncherAppHolder.run {
            // Example: after package P is tapped, if the holder reports P as neither failed nor
            // installed, the filter becomes empty and showCurrentScreen falls back to
            // isLaunchReady.
            val packageName = this.filter
            val updatingStateHolder = viewModel.kioskUpdatingStateHolder
            if (!updatingStateHolder.isFailed(packageName) && !updatingStateHolder.isInstalled(packageName)) {
                this.filter = ""
            }
        }
        showCurrentScreen()
    }

    /**
     * super is not called, so back never closes the launcher; each press goes only to the exit
     * detector.
     */
    override fun onBackPressed() {
        viewModel.clickExitDetector.handleBackPress()
    }

    /**
     * Both update callbacks re-run showCurrentScreen so the screen tracks the new update state.
     */
    override fun onUpdateFinished() {
        showCurrentScreen()
    }

    override fun onUpdateFailed() {
        showCurrentScreen()
    }

    fun showCurrentScreen() {
        val currentFilterValue = viewModel.openedFromLauncherAppHolder.filter

        // With a stored package the check is per package; with a blank filter it uses the holder's
        // overall launch readiness.
        val appIsInstalledOrUpdated = if (currentFilterValue.isNotBlank()) {
            viewModel.kioskUpdatingStateHolder.isInstalled(currentFilterValue)
        } else {
            viewModel.kioskUpdatingStateHolder.isLaunchReady()
        }

        // Progress wins when that check holds and no launch is pending. Failed is shown only when
        // a package is stored and the failed set is non-empty, even if its entries are for other
        // packages.
        if (appIsInstalledOrUpdated && !viewModel.kioskModeInfoProvider.launchPending.get()) {
            supportFragmentManager.replaceFragment(KioskIds.container, KioskUpdateProgressFragment())
        } else if (viewModel.openedFromLauncherAppHolder.filter.isNotBlank()
            && viewModel.kioskUpdatingStateHolder.failedPackages.isNotEmpty()) {
            supportFragmentManager.replaceFragment(KioskIds.container, KioskUpdateFailedFragment())
        } else {
            // Otherwise all fragments are removed, uncovering the app list.
            supportFragmentManager.clearFragments()
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
