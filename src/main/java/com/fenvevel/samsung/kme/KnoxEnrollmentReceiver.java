/*
 * Runs when this receiver gets a broadcast. It takes its collaborators from the shared application
 * component and sets the KME_WAS_ENROLLED preference flag. It then applies any stored pending
 * connection parameters, reloads the EULA from storage and opens the main activity. The pending
 * pair is read and processed while holding the processor's monitor, so other code synchronized on
 * the same processor cannot run between that read and its processing.
 */
package com.fenvevel.samsung.kme;

import androidx.core.util.Pair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.ConnectionParamsProcessorImpl;
import com.evvania.settings.SimplePreferences;

import app.core3.ApplicationComponent;

import eula.EulaManager;

import app.strings.StringUtils2;

import app.silentmode.SilentModeInteractor;

public class KnoxEnrollmentReceiver extends BroadcastReceiver {
    /**
     * Fields are filled on each onReceive from the component's providers rather than in a
     * constructor, so they are null until the first broadcast arrives.
     */
    public ConnectionParamsProcessorImpl enrollmentHelper;
    public SimplePreferences preferences;
    public EulaManager enrollmentTask;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        ApplicationComponent component = KisMainIntents.appComponent;
        enrollmentHelper = (ConnectionParamsProcessorImpl) component.connectionParamsProcessorProvider.get();
        preferences = (SimplePreferences) component.simplePreferencesProvider.get();
        SilentModeInteractor silentModeInteractor = (SilentModeInteractor) component.silentModeInteractorProvider.get();
        enrollmentTask = (EulaManager) component.eulaManagerProvider.get();
        // apply() writes the flag to disk in the background, so the steps below do not wait for
        // the write to finish.
        preferences.preferences.edit().putBoolean(SimplePreferences.Key.KME_WAS_ENROLLED.value, true).apply();
        ConnectionParamsProcessorImpl processor = enrollmentHelper;
        synchronized (processor) {
            // Apply connection parameters that were stored before enrollment, if any
            Pair pending = processor.storage.readPending();
            // A null pair, or one whose first element is null or empty, is skipped. Only a
            // non-empty first value triggers processing, and the second value is passed as-is,
            // possibly null.
            if (pending != null && !StringUtils2.isEmpty((String) pending.first)) {
                processor.process((String) pending.first, (String) pending.second);
            }
        }
        // Runs after the pending parameters are handled, outside the synchronized block.
        enrollmentTask.loadEulaFromStorage();
        context.startActivity(KisMainIntents.INSTANCE.createIntent(context));
    }
}
