/*
 * On a certificate storage change broadcast, calls refresh() on every listener registered with the
 * shared notifier. Its dependencies come from the app component when the receiver is constructed.
 * Which actions count depends on the SDK level.
 */
package com.evvania.certificate

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.security.KeyChain
import com.evvania.endpoint.DeviceIdProvider
import app.di.ComponentHolder
import app.device.DeviceInfo
import dagger.internal.Preconditions

class SystemCertificateStorageChangedReceiver : BroadcastReceiver() {

    private val systemCertificateStorageChangedNotifier: SystemCertificateStorageChangedNotifier
    private val deviceInfoProvider: DeviceInfo

    /**
     * Resolved at construction, so the app component must already exist when the system creates
     * this receiver; checkNotNullFromProvides throws if a provider returns null.
     */
    init {
        val appComponent = ComponentHolder.daggerComponentsProvider.getAppComponent()
        val notifier = appComponent.systemCertificateStorageChangedNotifier.get()
        Preconditions.checkNotNullFromProvides(notifier)
        this.systemCertificateStorageChangedNotifier = notifier
        val deviceInfo = appComponent.deviceInfoProvider.get()
        Preconditions.checkNotNullFromProvides(deviceInfo)
        this.deviceInfoProvider = deviceInfo
    }

    @SuppressLint("NewApi")
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // deviceInfoProvider must be a DeviceIdProvider or the cast throws. From Android O, the
        // keychain and trust-store actions count; before O, only the storage action does. Any
        // other action is ignored.
        val isStorageChanged: Boolean = if ((deviceInfoProvider as DeviceIdProvider).isSdkAtLeast(Build.VERSION_CODES.O)) {
            KeyChain.ACTION_KEYCHAIN_CHANGED == action || KeyChain.ACTION_TRUST_STORE_CHANGED == action
        } else {
            KeyChain.ACTION_STORAGE_CHANGED == action
        }

        if (isStorageChanged) {
            for (listener in systemCertificateStorageChangedNotifier.listeners) {
                listener.refresh()
            }
        }
    }
}
