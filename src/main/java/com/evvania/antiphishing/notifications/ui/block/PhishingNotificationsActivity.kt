/*
 * Shows the dangerous URL block screen and turns view model events into Android actions. onCreate
 * builds the view model factory from the DI components before the view model is first used. It
 * then records whether the launch came from the status bar, collects events while the activity is
 * resumed, and sets the Compose screen. A close event finishes the activity. A browser event goes
 * to processCommonBrowser with two callbacks: one flags a forced Chrome open, and the other opens
 * the default browser and then asks the view model to close the block.
 */
package com.evvania.antiphishing.notifications.ui.block

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import appcomponent.AppComponentHolder
import com.dorrarex.composeview.BaseComponentActivity
import com.fenvevel.kiosk.helper.KioskViewModelFactory
import com.fenvevel.remotecontrol.DependencyFactory
import com.evvania.antiphishing.di.AntiPhishingComponentHolder
import app.di.ComponentHolder as ComponentsProviderHolder
import corecomponent.CoreComponentHolder
import coreproviders.CoreComponentProvider
import kotlinx.coroutines.launch
import viewmodelfactories.ViewModelProviderFactory

/**
 * Dangerous Url Block screen.
 */
class PhishingNotificationsActivity : BaseComponentActivity() {

    /**
     * This must be assigned before viewModel is first read, because the lazy viewModels delegate
     * asks the factory for the instance on first access.
     */
    lateinit var viewModelFactory: KioskViewModelFactory

    private val viewModel by viewModels<PhishingNotificationsViewModel> { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fails fast if the components provider has not been set up yet.
        ComponentsProviderHolder.daggerComponentsProvider
        val appComponent = AppComponentHolder.getAppComponent()
        // Loads the anti-phishing DI holder.
        AntiPhishingComponentHolder.component
        val coreComponent = CoreComponentHolder.getCoreComponent()

        viewModelFactory = KioskViewModelFactory(
            ViewModelProviderFactory(
                CoreComponentProvider(coreComponent, 3),
                DependencyFactory(appComponent, 9),
                DependencyFactory(appComponent, 8),
                16,
            ),
            5,
        )

        super.onCreate(savedInstanceState)

        // With no extras the flag is left untouched; with extras but no such key it is set to
        // false.
        intent?.extras?.apply {
            viewModel.setLaunchedFromStatusBar(
                launchedFromStatusBar = getBoolean("launchedFromStatusBar", false),
            )
        }

        // Collection runs only while the activity is resumed, is cancelled when it leaves that
        // state, and starts again on each return to it.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Each event is handled in its own lifecycleScope coroutine, so the collector
                // moves on at once and a handler keeps running after collection stops on pause.
                viewModel.events.collect { event ->
                    lifecycleScope.launch {
                        when (event) {
                            is PhishingNotificationViewEvent.CloseDangerousBlock -> finish()
                            is PhishingNotificationViewEvent.OpenBrowser -> processCommonBrowser(
                                url = event.url,
                                setForceOpenInChromeFlag = {
                                    viewModel.setForceOpenInChrome(forceOpenInChrome = true)
                                },
                                startDefaultBrowser = {
                                    val browserIntent =
                                        Intent(Intent.ACTION_VIEW, Uri.parse(event.url))
                                    startActivity(browserIntent)

                                    viewModel.setCloseDangerousUrlBlock()
                                },
                            )
                        }
                    }
                }
            }
        }

        setContent {
            PhishingNotificationsScreen(
                onClose = {
                    finish()
                },
                viewModel = viewModel
            )
        }
    }

    /**
     * This only updates the status bar flag from the new intent; the intent returned by getIntent
     * is not replaced here.
     */
    override fun onNewIntent(intent: Intent) {
        intent.extras?.apply {
            viewModel.setLaunchedFromStatusBar(
                launchedFromStatusBar = getBoolean("launchedFromStatusBar", false),
            )
        }
    }
}
