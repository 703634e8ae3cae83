/*
 * An edit-text preference for the security center address. When its dialog is confirmed with an
 * address that differs from the last sync, it passes the text to an invitation-code handler, and
 * if that accepts it and a network is reachable, starts a sync and shows a spinner dialog. The
 * init block fetches every collaborator from the app component and registers a SyncFinishListener
 * on the state-changed event repository, which later closes the dialog and reports the outcome.
 * The syncRequested flag links onClick to setText: once set, setText shows the sync manager's
 * address instead of the text it is given.
 */
package com.evvania.settings

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import com.dorrarex.view.StringResourceIds
import com.dorrarex.view.StyleResources
import com.dorrarex.view.StyleableResources
import com.evvania.endpoint.SyncListener
import com.evvania.endpoint.SyncManager
import com.evvania.events.BaseKesEventRepository
import com.evvania.kmsshared.ConnectionStateHolder
import com.evvania.kmsshared.NetworkAvailabilityChecker
import app.di.ComponentHolder
import deeplink.InvitationCodeFromDeepLinkLocalUseCase
import app.lanvavia.EventBus
import app.antivirus.ComponentSwitchingProvider as LazyDependencyFactory
import app.camerablock.SilentModeHelper

class SCAddressEditTextPreference(context: Context, attrs: AttributeSet) : EditTextPreferenceWithHiddenValue(context, attrs) {
    /**
     * Read from the Preference_defaultValue attribute, or empty when the attribute is absent; it
     * becomes the summary when sync parameters are hidden.
     */
    val defaultSummary: String
    /**
     * Both this class and SyncFinishListener call get() on it, to add and to remove the same
     * listener.
     */
    lateinit var lanvaViaStateChangedEventRepository: dagger.Lazy<*>
    lateinit var endpointService: SyncListener
    lateinit var networkAvailable: NetworkAvailabilityChecker
    /**
     * Shown in onClick and dismissed by SyncFinishListener once an event carries a reason.
     */
    val progressDialog: ProgressDialog
    /**
     * Holds the result of the last handleDeepLink call; it stays true after a request, so later
     * setText calls keep using the sync manager's address.
     */
    var syncRequested = false
    lateinit var toasts: SilentModeHelper
    lateinit var stateFromLinkSetter: InvitationCodeFromDeepLinkLocalUseCase
    override fun onClick(dialog: DialogInterface, which: Int) {
        super.onClick(dialog, which)
        // Only the positive button counts, and nothing happens when isLastSyncSameAddress reports
        // true.
        if (which == DialogInterface.BUTTON_POSITIVE && !(endpointService as SyncManager).isLastSyncSameAddress()) {
            val text = editText.text.toString()
            syncRequested = stateFromLinkSetter.handleDeepLink(text)
            // When the handler rejects the text, no sync starts and no dialog appears;
            // syncRequested stays false, so setText keeps the typed value.
            if (!syncRequested) {
                return
            }
            // Without a network the user only gets a toast, although syncRequested is already
            // true.
            if ((networkAvailable as ConnectionStateHolder).isNetworkAvailable) {
                (endpointService as SyncManager).requestSync(false)
                // The dialog stays up until the listener receives a state event with a non-null
                // reason.
                progressDialog.show()
            } else {
                toasts.showSilentNotification(StringResourceIds.str_etprefs_sync_no_connection, 1)
            }
        }
    }

    /**
     * When sync parameters are hidden, the stored text is left as it is and only the summary is
     * set to defaultSummary.
     */
    override fun setText(text: String?) {
        if (settingsProvider.getAdministrationSettings().isSyncParametersVisible()) {
            // After a sync request the given text is ignored in favour of securityCenterAddress
            // from the sync manager's administration settings.
            if (syncRequested) {
                super.setText((endpointService as SyncManager).settings.administrationSettings.securityCenterAddress)
            } else {
                super.setText(text)
            }
        } else {
            setSummary(defaultSummary)
        }
    }

    init {
        // Built once per preference and reused for every sync request.
        val progressDialog2 = ProgressDialog(context, StyleResources.AlertDialogTheme)
        progressDialog2.setProgressStyle(0)
        progressDialog2.setMessage(context.resources.getString(StringResourceIds.str_etprefs_sync_process_sync))
        progressDialog = progressDialog2
        // Created here but registered only at the end of init, after the repository has been
        // resolved.
        val eventHandler = SyncFinishListener(this)
        val typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attrs, StyleableResources.Preference, 0, 0)
        defaultSummary = typedArrayObtainStyledAttributes.getString(StyleableResources.Preference_defaultValue) ?: ""
        typedArrayObtainStyledAttributes.recycle()
        val appComponent = ComponentHolder.daggerComponentsProvider.getAppComponent()
        val appComponent2 = ComponentHolder.daggerComponentsProvider.getAppComponent()
        val lazyDependencyFactory = LazyDependencyFactory(appComponent, 26)
        val provider = appComponent.getSettingsProvider()
        // Throws at construction if the component returns null, so the field is never filled with
        // null from here.
        dagger.internal.Preconditions.checkNotNullFromProvides(provider)
        settingsProvider = provider
        stateFromLinkSetter = InvitationCodeFromDeepLinkLocalUseCase(appComponent.newEndpointManager())
        val service = appComponent.endpointServiceProvider.get()
        dagger.internal.Preconditions.checkNotNullFromProvides(service)
        endpointService = service
        networkAvailable = appComponent.newSettingsHelper()
        // DoubleCheck caches the first value, so every get() returns the same repository and the
        // listener can later be removed from the one it was added to.
        lanvaViaStateChangedEventRepository = dagger.internal.DoubleCheck.lazy(lazyDependencyFactory)
        dagger.internal.Preconditions.checkNotNullFromProvides(appComponent.silentModeInteractorProvider.get())
        toasts = appComponent2.newToasts()
        // Wait for the end of the sync started from onClick
        (lanvaViaStateChangedEventRepository.get() as BaseKesEventRepository).addListener(eventHandler)
    }
}
