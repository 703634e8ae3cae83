/*
 * Runs the app component's FCM registration task for every intent it handles, ignoring the
 * intent's contents. The task is fetched in onCreate, before super.onCreate, so it exists before
 * any intent arrives.
 */
package com.dorrarex.fcm;

import android.content.Intent;

import com.dorrarex.BaseIntentService;
import com.evvania.KisMainIntents;

public class FcmRegistrationIntentService extends BaseIntentService {
    public FcmRegistrationTask registrationHelper;

    public FcmRegistrationIntentService() {
        super("FcmRegistrationIntentService");
    }

    @Override
    public final void onCreate() {
        this.registrationHelper = KisMainIntents.appComponent.firebaseComponentProvider.get();
        super.onCreate();
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        this.registrationHelper.execute();
    }
}
