/*
 * Sets up device-admin work once the service is created: the fields are resolved from the app
 * component before super.onCreate(), and all but the repository are wrapped so each is built on
 * its first get(). Three concurrent coroutines then run on an IO scope. One grants required
 * permissions after a delay, one notifies device-owner listeners a single time, and one grants the
 * notification permission where needed, creates channels, ensures the daemon is started and locks
 * the device when the app is device owner. onDestroy cancels the scope, stopping any job still
 * pending.
 */
package com.evvania.endpoint

import android.os.Build
import app.daemon.DaemonStarter
import app.devicepolicy.DevicePolicyWrapper
import app.platform.NotificationChannelManager
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.DeviceLocker
import com.evvania.permissions.PermissionChecker
import app.di.ComponentHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DeviceAdminService : android.app.admin.DeviceAdminService() {

    internal lateinit var deviceAdminRepository: DevicePolicyWrapper

    internal lateinit var deviceOwnerStateChangedNotifier: dagger.Lazy<DeviceOwnerStateChangedNotifier>

    internal lateinit var notificationChannelManager: dagger.Lazy<NotificationChannelManager>

    internal lateinit var daemonStarter: dagger.Lazy<DaemonStarter>

    internal lateinit var deviceLocker: dagger.Lazy<DeviceLocker>

    /**
     * The scope uses a plain Job rather than a supervisor, so an exception thrown in any child
     * coroutine cancels the sibling jobs as well.
     */
    private val scope = CoroutineScope(kotlinx.coroutines.Dispatchers.IO)

    override fun onCreate() {
        val component = ComponentHolder.daggerComponentsProvider.appComponent
        val deviceOwnerStateChangedNotifierProvider = component.deviceOwnerStateChangedNotifierProvider
        val notificationChannelManagerProvider = component.notificationChannelManagerProvider
        val daemonStarterProvider = component.daemonStarterProvider
        val deviceLockerProvider = component.deviceLockerProvider
        deviceAdminRepository = component.deviceAdminRepository()
        // DoubleCheck.lazy caches the first instance the provider returns, so every later get() on
        // this field yields that same object.
        deviceOwnerStateChangedNotifier = dagger.internal.DoubleCheck.lazy(deviceOwnerStateChangedNotifierProvider)
        notificationChannelManager = dagger.internal.DoubleCheck.lazy(notificationChannelManagerProvider)
        daemonStarter = dagger.internal.DoubleCheck.lazy(daemonStarterProvider)
        deviceLocker = dagger.internal.DoubleCheck.lazy(deviceLockerProvider)
        super.onCreate()
        scope.launch {
            launch {
                // Waits 20 seconds before granting; if the service is destroyed first,
                // scope.cancel() ends the delay and the grant never runs.
                delay(20000L) // 20 seconds
                DeviceAdminChecker.grantRequiredPermissions(
                    deviceAdminRepository.context,
                    deviceAdminRepository.permissionChecker as PermissionChecker,
                    false
                )
            }
            // This check runs on the outer coroutine before the listener job and the setup job are
            // launched, so the notification is queued only when the app is device owner at
            // creation.
            if (DeviceAdminChecker.isDeviceOwner(deviceAdminRepository.context)) {
                launch {
                    val notifier = deviceOwnerStateChangedNotifier.get()
                    // Listeners are notified only once
                    if (!notifier.notified) {
                        // The flag is set before any listener runs, so a listener that throws
                        // still leaves it set and the listeners are not notified again.
                        notifier.notified = true
                        for (listener in notifier.listeners.get()) {
                            listener.onDeviceOwnerStateChanged()
                        }
                    }
                }
            }
            // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that, only the
            // grant is skipped; channel creation, daemon start and the lock still run.
            run {
                launch {
                    val context = deviceAdminRepository.context
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        DeviceAdminChecker.hasAdminPrivileges(context, false)) {
                        DeviceAdminChecker.grantPermissions(
                            context,
                            deviceAdminRepository.permissionChecker as PermissionChecker,
                            arrayOf("android.permission.POST_NOTIFICATIONS")
                        )
                    }
                    // Channels are created before the daemon is started, and both happen whether
                    // or not the permission grant above ran.
                    notificationChannelManager.get().createChannels()
                    daemonStarter.get().ensureStarted()

                    // Device-owner state is checked again here rather than reusing the earlier
                    // result, so the lock follows the state at this point.
                    if (DeviceAdminChecker.isDeviceOwner(deviceAdminRepository.context)) {
                        deviceLocker.get().lock()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling after super.onDestroy() stops both the delayed grant and any setup job still
        // running.
        scope.cancel()
    }
}
