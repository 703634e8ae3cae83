/*
 * Starts FCM registration and performs it. startRegistration uses a queued job, or a started
 * service with the job as fallback, and both paths lead to execute. execute skips profile owners
 * and devices where the checker reports services unavailable, and stops when no sender id is
 * configured. Otherwise it picks or builds a Firebase app for that sender id and requests a
 * messaging token. On success the token is stored in settings as unreported and a report is
 * scheduled.
 */
package com.dorrarex.fcm

import dagger.Lazy
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.JobIntentService
import app.services.ServicesAvailabilityChecker
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.sessions.m_2
import com.evvania.endpoint.SyncListener
import com.evvania.endpoint.androidforwork.WorkProfileInfo
import com.evvania.kmsshared.settings.Settings
import app.logging.Logger2
import app.log.LogSink

class FcmRegistrationTask(
    @JvmField val settings: Settings,
    @JvmField val endpointService: Lazy<*>,
    @JvmField val servicesAvailabilityChecker: Lazy<*>,
    @JvmField val androidForWorkGate: WorkProfileInfo,
    @JvmField val context: Context
) {
    companion object {
        @JvmField
        val TAG: String = requireNotNull(FcmRegistrationTask::class.simpleName)

        @JvmStatic
        fun startRegistration(context: Context) {
            // From API 31 (S) the job is always enqueued directly. Below that a plain service
            // start is tried first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                JobIntentService.enqueueWork(
                    /* context = */ context,
                    /* cls = */ FcmRegistrationJobIntentService::class.java,
                    /* jobId = */ 200,
                    /* work = */ Intent(context, FcmRegistrationJobIntentService::class.java)
                )

                return
            }

            val fcmRegistrationIntentService = Intent(context, FcmRegistrationIntentService::class.java)
            // startService can throw, for example when background starts are restricted; the error
            // is logged to every sink and the job is enqueued instead.
            runCatching {
                context.startService(fcmRegistrationIntentService)
            }.exceptionOrNull()?.also {
                val tag = Logger2.formatTag(TAG)
                for (sink in Logger2.getInstance().sinks as Set<*>) {
                    (sink as LogSink).error(
                        tag,
                        "Failed to start FcmRegistrationIntentService",
                        it
                    )
                }

                // Fall back to the job service when the intent service cannot be started
                JobIntentService.enqueueWork(
                    /* context = */ context,
                    /* cls = */ FcmRegistrationJobIntentService::class.java,
                    /* jobId = */ 200,
                    /* work = */ Intent(context, FcmRegistrationJobIntentService::class.java)
                )
            }
        }
    }

    fun execute() {
        // Profile owners never register, and nothing is logged for them.
        if (androidForWorkGate.isProfileOwner) return

        // The flag is true when the checker reports services as not available, which leads to a
        // warning and an early return.
        val servicesAccessible = (servicesAvailabilityChecker.get() as ServicesAvailabilityChecker)
            .isAvailable()
            .not()

        if (servicesAccessible) {
            val tag = Logger2.formatTag(TAG)
            for (sink in Logger2.getInstance().sinks as Set<*>) {
                (sink as LogSink).warn(tag, "Google play services not available", null)
            }

            return
        }

        // An empty sender id ends the call with no log.
        val senderId = settings
            .fcmSettings
            .senderId
            .takeIf { it.isNotEmpty() }
            ?: return

        runCatching {
            // This snapshot is taken before any app is created or deleted below, so both searches
            // see the same list.
            val fcmApps = FirebaseApp.getApps(context)

            // Reuse an app registered for this sender id, otherwise recreate the alternate app with it
            val fcmApp = fcmApps
                .firstOrNull { app ->
                    app.options.gcmSenderId == senderId
                } ?: run {
                    val defaultApp = fcmApps.firstOrNull { app ->
                        app.name == "KSM_ALTERNATE_FIREBASE"
                    }
                    // The old alternate app is deleted first because initializing a second app
                    // under an existing name throws.
                    defaultApp?.delete()
                    val options = FirebaseApp.getInstance().options
                    // Every option is taken from the default app except the sender id, which is
                    // replaced by the configured one.
                    val fcmOptions = FirebaseOptions.Builder(options).setGcmSenderId(senderId).build()
                    FirebaseApp.initializeApp(context, fcmOptions, "KSM_ALTERNATE_FIREBASE")
                }

            fcmApp.also {
                // When a different app already matches the sender id, any stale alternate app is
                // removed. A freshly created alternate app keeps its name, so it is not deleted.
                if (it.name != "KSM_ALTERNATE_FIREBASE") fcmApps
                    .find { app ->
                        app.name == "KSM_ALTERNATE_FIREBASE"
                    }
                    ?.delete()
            }.let {
                val messaging = it.get(FirebaseMessaging::class.java)
                // The token arrives asynchronously as a Task; the listeners below handle its
                // result on the main thread.
                messaging.token
            }.also {
                // On success the id is saved with its reported flag cleared before the report is
                // scheduled, so the report reads the new id.
                val completionListener = TaskCallbackAdapter(
                    kind = 0,
                    callback = {

                        val fcmRegistrationId = it as String

                        settings
                            .fcmSettings
                            .edit()
                            .setRegistrationId(fcmRegistrationId)
                            .setRegistrationIdReported(false)
                            .commit()

                        (endpointService.get() as com.evvania.endpoint.SyncManager).scheduleRegistrationReport()
                    }
                )

                val mainThreadExecutor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD

                it.addOnSuccessListener(mainThreadExecutor, completionListener)

                val failureListener = m_2(2)

                it.addOnFailureListener(mainThreadExecutor, failureListener)
            }
        }.exceptionOrNull()?.also {
            // Only synchronous failures, such as Firebase setup errors, reach this log. Token
            // failures go to the failure listener.
            Logger2.error(TAG, it)
        }
    }
}
