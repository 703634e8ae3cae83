package com.evvania.endpoint.androidforwork

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.evvania.kmsshared.AndroidForWorkSettings
import com.evvania.kmsshared.LockScreenPasswordIntents
import com.evvania.kmsshared.settings.SettingsProvider
import java.util.concurrent.ConcurrentLinkedQueue
import javax.inject.Provider as InstanceProvider

/**
 * Helper class used for delaying [Context.startActivity] calls when [Context] variable used to
 * instantiate this class is not allowed to call it.
 */
class ActivityStarter(
    val context: Context,
    private val personalProfileConnector: InstanceProvider<PersonalProfileConnector>,
    private val settingsProvider: SettingsProvider,
    private val screenLockCodeRepository: AndroidForWorkSettings,
) {
    /**
     * Deferred starts in call order. This class only adds to it.
     */
    @JvmField
    internal val pendingActivities = ConcurrentLinkedQueue<ActivityStartData>()

    /**
     * Wrapper for [Context.startActivity] that queues the start while the process is not
     * in the foreground and overlays can not be drawn.
     *
     * @param intent a configured [Intent] to be started
     * @param onActivityNotFound the callback which is called if [Context.startActivity] throws
     *                           [ActivityNotFoundException], if null then exception will be
     *                           propagated from the method
     *
     * @throws ActivityNotFoundException if [Context.startActivity] throws and
     *                                   [onActivityNotFound] is null
     */
    fun startActivityGuarded(intent: Intent, onActivityNotFound: (() -> Unit)?) {
        // Deferral applies only from Q, where background activity starts are restricted, when
        // provisioning is supported and overlays are not allowed. Otherwise the intent starts
        // directly.
        if (
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            ProvisioningHelper.isProvisioningSupported() &&
            !Settings.canDrawOverlays(context)
        ) {
            val processInformation = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(processInformation)
            // A foreground or visible process starts directly. Any lower importance queues the
            // intent.
            if (
                processInformation.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                processInformation.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
            ) {
                pendingActivities.add(ActivityStartData(intent, onActivityNotFound))

                // Starts the connector, then asks the other profile to request the queued starts.
                // The intent is not launched here.
                personalProfileConnector.get().start()
                personalProfileConnector.get().commandSender.send(
                    ProfileSyncCommand(
                        ProfileSyncCommandType.RequestStartActivities,
                        false
                    )
                )
                return
            }
        }

        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            if (onActivityNotFound == null) {
                throw e
            }

            onActivityNotFound()
        }
    }

    fun openAndroidForWorkSettings() {
        // With no callback, a missing screen throws ActivityNotFoundException to the caller. A
        // deferred start returns without error.
        startActivityGuarded(
            intent = LockScreenPasswordIntents.getLockScreenIntent(
                context = context,
                screenLockCodeRepository = screenLockCodeRepository,
                androidForWorkSettings = settingsProvider.getAndroidForWorkSettings()
            ),
            onActivityNotFound = null
        )
    }
}
