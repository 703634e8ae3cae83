/*
 * Runs FCM registration as queued background work: onCreate obtains the task from the app
 * component before base setup, then each handled intent calls its execute.
 */
package com.dorrarex.fcm

import android.content.Intent
import androidx.core.app.JobIntentService
import com.evvania.KisMainIntents

class FcmRegistrationJobIntentService : JobIntentService() {
    lateinit var fcmRegistrationTask: FcmRegistrationTask

    override fun onHandleWork(intent: Intent) {
        fcmRegistrationTask.execute()
    }

    override fun onCreate() {
        fcmRegistrationTask = KisMainIntents
            .appComponent
            .firebaseComponentProvider.get()

        super.onCreate()
    }
}
