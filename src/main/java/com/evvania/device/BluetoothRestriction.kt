/*
 * Turns Bluetooth off whenever the plain or the compliance Bluetooth prohibition is on. onStart
 * registers a receiver for adapter state changes that is given this controller. onStop unregisters
 * that same receiver, so it must follow a matching onStart. The work goes through
 * disableBluetoothIfNeeded. On success it notifies cameraRestrictionHandler with
 * RestrictionFeature.Bluetooth, and on failure it writes a warning to each logger sink.
 */
package com.evvania.device

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.norsavia.secureinput.widget.MultiTypeHolder as CameraRestrictionHandler
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import com.evvania.permissions.DefaultPermissionChecker
import com.evvania.permissions.PermissionChecker
import compat.ReceiverCompat
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import app.antivirus.DispatchReceiver
import app.logging.Logger2 as Logger

class BluetoothRestriction(
    private val context: Context,
    private val settings: SystemManagementSectionSettings,
    private val cameraRestrictionHandler: CameraRestrictionHandler,
    private val permissionChecker: PermissionChecker,
    private val deviceAdminRepository: DevicePolicyWrapper,
    licenseController: LicenseController,
    private val workProfileInfoProvider: WorkProfileInfoProvider
) : RestrictionController(licenseController) {

    private var stateReceiver: DispatchReceiver? = null

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Both subjects are listed because disableBluetoothIfNeeded acts when either of the two flags
     * is set.
     */
    override fun getSettingSubjects() = listOf(
        settings.subject.bluetoothProhibited,
        settings.subject.bluetoothProhibitedByCompliance
    )

    override fun onStart() {
        val intentFilter =
            IntentFilter().apply { addAction(BluetoothAdapter.ACTION_STATE_CHANGED) }
        val receiver = DispatchReceiver(this, 9)
        // Kept so that onStop can unregister the same instance.
        stateReceiver = receiver
        ReceiverCompat.register(context, receiver, intentFilter, null, 2)
    }

    override fun onStop() {
        context.unregisterReceiver(stateReceiver)
        stateReceiver = null
    }

    override fun onDeactivate() {}

    override fun apply() {
        disableBluetoothIfNeeded()
    }

    /**
     * Does nothing unless the adapter exists and reports STATE_ON, because a null adapter makes
     * the state comparison false. fromAccessibilityEvent is only passed through to the change
     * notification.
     */
    fun disableBluetoothIfNeeded(fromAccessibilityEvent: Boolean = false) {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        val isNeedToDisable =
            (bluetoothAdapter?.state == BluetoothAdapter.STATE_ON)
        val isProhibitedInSettings =
            (settings.isBluetoothProhibited || settings.isBluetoothProhibitedByCompliance)

        if (isNeedToDisable && isProhibitedInSettings) {
            // From Android 12 on, this is true only when the app is not an active device admin, is
            // not the profile owner and lacks BLUETOOTH_CONNECT. Before Android 12 it is always
            // false. Example: SDK 31, no admin, not profile owner and permission missing gives
            // true, so disable() is skipped and the warning is logged.
            val deniedPermission =
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                        !DeviceAdminChecker.isDeviceAdminActive(deviceAdminRepository.context) &&
                        !workProfileInfoProvider.isProfileOwner() &&
                        !(permissionChecker as DefaultPermissionChecker).isPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT))

            // Short-circuits so disable() is not called when denied, and a false return from
            // disable() also counts as failure.
            val success = (!deniedPermission && bluetoothAdapter?.disable() == true)

            if (success) {
                cameraRestrictionHandler.onRestrictionChanged(
                    RestrictionFeature.Bluetooth,
                    fromAccessibilityEvent
                )
            } else {
                val tag = Logger.tag("a")
                for (sink in Logger.getInstance().sinks) {
                    sink.warn(tag, "Cannot disable Bluetooth", null)
                }
            }
        }
    }
}
