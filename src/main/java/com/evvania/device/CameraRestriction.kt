/*
 * Blocks the camera while any camera ID is reported unavailable. An unavailability callback adds
 * the ID to activeCameraIds and shows a blocking overlay. An availability callback removes the ID,
 * and once the set is empty releaseBlocking drops the accessibility listener and dismisses the
 * dialog. Accessibility events also re-show the overlay, and goHomeAndLock sends the user home
 * before releasing. Changes to activeCameraIds happen under this object's lock.
 */
package com.evvania.device

import accessibility2.AccessibilityDispatcher
import accessibility2.AccessibilityUtils
import accessibility2.EventListener
import android.accessibilityservice.AccessibilityService
import android.app.KeyguardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
import android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
import android.view.accessibility.AccessibilityEvent
import android.widget.Toast
import app.camerablock.CameraBlockedDialog
import app.camerablock.DialogDismissTask
import com.dorrarex.components.accessibility.AccessibilityHandlerType
import com.dorrarex.view.StringResourceIds
import com.evvania.kmsshared.CommonUtils
import app.delegate.DelegateHolder
import lockscreen.OverlayWindowManager
import lockscreen.TaskRunner
import java.util.TreeSet

class CameraRestriction(context: Context) : CameraAvailabilityCallback(), EventListener {

    companion object {
        @JvmField
        val handlerType = AccessibilityHandlerType.All_Packages_Fake_Listener
    }

    @JvmField
    var accessibilityHandlerRegistered = false

    val context: Context

    @JvmField
    val activeCameraIds = TreeSet<String>()

    @JvmField
    val keyguardManager: KeyguardManager?

    @JvmField
    var blockingDialog: CameraBlockedDialog? = null

    @JvmField
    val cameraListener: DelegateHolder

    init {
        this.context = context
        keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
        cameraListener = DelegateHolder(this)
    }

    fun releaseBlocking() {
        // Only removes the listener when the flag says one was registered, then clears the flag so
        // a second call skips this step.
        if (accessibilityHandlerRegistered) {
            AccessibilityDispatcher.getInstance(context).removeListener(handlerType)
            accessibilityHandlerRegistered = false
        }

        // The dialog has to be dismissed on the main thread
        blockingDialog?.let { dialog ->
            val mainLooper = Looper.getMainLooper()
            if (mainLooper.isCurrentThread) {
                dialog.dismiss()
            } else {
                Handler(mainLooper).post(DialogDismissTask(dialog, 0))
            }
        }
        // Cleared even when the dismissal is only posted, since the posted task was built with its
        // own reference to the dialog.
        blockingDialog = null
    }

    fun goHomeAndLock() {
        if (AccessibilityUtils.isServiceEnabled(context)) {
            AccessibilityDispatcher.getInstance(context)
                .sendBroadcastAction("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_HOME")

            // With the accessibility service on, the home action is broadcast and the home-screen
            // call is added only when the device is locked. Without the service, only the
            // home-screen call is used.
            if (keyguardManager != null && keyguardManager.isDeviceLocked) {
                CommonUtils.goToHomeScreen(context)
            }
        } else {
            CommonUtils.goToHomeScreen(context)
        }

        releaseBlocking()
    }

    fun showBlockingScreen() {
        val context = context
        // An accessibility overlay needs the enabled service, otherwise an application overlay is
        // used.
        val type = if (AccessibilityUtils.isServiceEnabled(context))
            TYPE_ACCESSIBILITY_OVERLAY
        else
            TYPE_APPLICATION_OVERLAY

        val wm = OverlayWindowManager(type, context)
        try {
            val dismissTask = CameraBlockedNotifier(this)
            val displayNotifier = CameraBlockedNotifier(this)
            val layoutDesign = wm.createLayoutParams(false)
            if (type == TYPE_ACCESSIBILITY_OVERLAY) {
                wm.runAfterDelay(TaskRunner(wm, 0, dismissTask, layoutDesign), displayNotifier)
            } else {
                wm.showDialogWindow(context, dismissTask, layoutDesign)
            }
        } catch (e: Exception) {
            Toast.makeText(
                context,
                StringResourceIds.camera_blocked_description,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onAccessibilityEvent(service: AccessibilityService, event: AccessibilityEvent) {
        showBlockingScreen()
    }

    @Synchronized
    override fun onCameraAvailable(cameraId: String) {
        activeCameraIds.remove(cameraId)

        // Example: IDs "0" and "1" are unavailable. When "0" becomes available, {"1"} is left and
        // blocking stays. When "1" becomes available, the set is empty and blocking is released.
        // Removing an ID that is not in the set changes nothing.
        if (activeCameraIds.isEmpty()) {
            releaseBlocking()
        }
    }

    override fun onCameraUnavailable(cameraId: String) {
        synchronized(this) {
            activeCameraIds.add(cameraId)
        }

        // Runs outside the lock, so the overlay is shown again on every unavailability report,
        // even for an ID already in the set.
        showBlockingScreen()
    }
}
