/*
 * Enforces the camera prohibition by watching camera availability rather than by flipping a
 * device-policy switch. apply() reads three settings and registers the shared availability
 * callback once while the camera is prohibited and no mugshot is requested. In any other case it
 * undoes the registration through onDeactivate(). callbackRegistered is the state both methods
 * share, so registration and release stay paired.
 */
package com.evvania.device

import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.SubscribableSetting
import app.logging.Logger2
import app.license.LicenseController
import system.getCameraService

internal class CameraController(
    private val context: Context,
    private val settingsProvider: SettingsProvider,
    private val availabilityCallback: CameraAvailabilityCallback,
    license: LicenseController
) : RestrictionController(license) {
    /**
     * True only between a registration and the next onDeactivate(); it prevents a double
     * registration and skips unregistering when nothing was registered.
     */
    private var callbackRegistered = false

    override fun apply() {
        val mugshotRequested = settingsProvider.antiTheftSettings.isMugshotRequested
        val cameraRequested = settingsProvider.systemManagementSettings.isCameraProhibited ||
                settingsProvider.systemManagementSettings.isCameraProhibitedByCompliance

        val cameraService = context.getCameraService() as CameraManager?
        if (cameraService != null) {
            // A pending mugshot wins over the prohibition: cameraProhibited true with
            // mugshotRequested true takes the else branch and releases the camera.
            if (cameraRequested && !mugshotRequested) {
                if (!callbackRegistered) {
                    // The handler on the main looper makes availability callbacks arrive on the
                    // main thread.
                    cameraService.registerAvailabilityCallback(availabilityCallback, Handler(Looper.getMainLooper()))
                    callbackRegistered = true
                }
            } else {
                onDeactivate()
            }
        } else {
            val tag = Logger2.tagFor("h")
            Logger2.getInstance().sinks.forEach { it.warn(tag, "CameraManager not found in the system", null) }
        }
    }

    override fun getSettingSubjects(): List<SubscribableSetting> {
        return listOf(
            settingsProvider.antiTheftSettings.subject.mugshotRequested,
            settingsProvider.systemManagementSettings.subject.cameraProhibited,
            settingsProvider.systemManagementSettings.subject.cameraProhibitedByCompliance,
        )
    }

    override fun onDeactivate() {
        if (callbackRegistered) {
            (context.getCameraService() as CameraManager?)?.unregisterAvailabilityCallback(availabilityCallback)
            (availabilityCallback as CameraRestriction).apply {
                // Locks on the callback object, so other code that synchronizes on it sees the
                // release and the clearing of its camera ids as one step.
                synchronized(this) {
                    releaseBlocking()
                    activeCameraIds.clear()
                }
            }
            callbackRegistered = false
        }
    }
}
