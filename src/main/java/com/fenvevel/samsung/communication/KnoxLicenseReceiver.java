/*
 * Handles license activation results that the Knox SDK broadcasts under two actions: a backwards
 * license status and a KPE license status. For either action, error code 0 records the license as
 * activated in KnoxLicensePreferences and re-initializes the MDM manager; the KPE path also
 * notifies the activation listener. Any other code records the license as not activated and logs
 * the code to every log sink. For code 205 it also reports event 113 and shows a silent message
 * about the wrong time, and in every failure it then passes result code 20 to the manager.
 */
package com.fenvevel.samsung.communication;

import app.logging.Logger2;

import app.log.LogSink;

import app.camerablock.CompatUtils;

import knoxmdm.KnoxLicensePreferences;
import mdm.samsung.KnoxMdmProvider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import browser.BrowserSettings;

import com.dorrarex.view.StringResourceIds;
import com.fenvevel.samsung.kssshared.KSSSubsystemFactory;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.ActivationListener;
import com.samsung.android.knox.EnterpriseDeviceManager;

import app.text.AlarmEventUtils;

import java.util.Iterator;
import java.util.Set;

import app.core3.ApplicationComponent;

import app.silentmode.SilentModeInteractor;

/**
 * BroadCastReceiver to be notified when a new Knox License is activated in the device
 */
public class KnoxLicenseReceiver extends BroadcastReceiver {
    public final KnoxMdmProvider subsystem;
    public final ActivationListener activationListener;
    public final SilentModeInteractor notifier;

    /**
     * Requires KisMainIntents.appComponent to be set before the system creates the receiver. Each
     * of the three dependencies is read from it once, here.
     */
    public KnoxLicenseReceiver() {
        ApplicationComponent component = KisMainIntents.appComponent;
        subsystem = (KnoxMdmProvider) component.knoxMdmProviderSource.get();
        activationListener = (ActivationListener) component.activationListenerSource.get();
        notifier = (SilentModeInteractor) component.silentModeInteractorSource.get();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.samsung.android.knox.intent.action.LICENSE_STATUS".equals(intent.getAction())) {
            // The backwards license action is handled only when the reported Knox API level is 21
            // or lower. On higher levels this broadcast is ignored.
            if (EnterpriseDeviceManager.getAPILevel() <= 21) {
                if ((intent.getAction() != null) && (intent.getAction().equals("com.samsung.android.knox.intent.action.LICENSE_STATUS"))) {
                    // A missing extra yields -1, which is treated as a failure.
                    int result = intent.getIntExtra("com.samsung.android.knox.intent.extra.LICENSE_ERROR_CODE", -1);

                    if (result == 0) {
                        KnoxLicensePreferences.setBackwardsLicenseActivated(context, true);
                        try {
                            // If the manager is unavailable, the exception is only logged, and the
                            // preference already records the license as activated.
                            subsystem.getManager().initialize(false);
                        } catch (KSSSubsystemFactory.NotInitializedException ex) {
                            Logger2.error("MDM::KnoxLicenseReceiver", ex);
                        }
                    } else {
                        String message = AlarmEventUtils.appendInt(result, "onReceive(): Backwards activation error, code=");
                        String tag = Logger2.formatTag("MDM::KnoxLicenseReceiver");
                        Iterator iterator = ((Set) Logger2.registry().loggers).iterator();
                        while (iterator.hasNext()) {
                            ((LogSink) iterator.next()).write(tag, message, null);
                        }
                        KnoxLicensePreferences.setBackwardsLicenseActivated(context, false);

                        // Code 205 triggers both an event report and a user-facing message. The
                        // event text uses the backwards-key wording.
                        if (result == 205) {
                            BrowserSettings.reportEvent(113, context.getString(StringResourceIds.str_event_details_backward_key_activation_failed_incorrect_time));
                        }

                        if (result == 205) {
                            CompatUtils.showSilentMessage(context, notifier, context.getString(StringResourceIds.activation_error_wrong_time));
                        }
                        try {
                            // Runs for every non-zero code, after the preference is cleared and
                            // after any handling of code 205.
                            subsystem.getManager().processResultCode(20);
                        } catch (KSSSubsystemFactory.NotInitializedException ex) {
                            Logger2.error("MDM::KnoxLicenseReceiver", ex);
                        }
                    }
                }
            }
        } else if ("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS".equals(intent.getAction())) {
            if ((intent.getAction() != null) && (intent.getAction().equals("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS"))) {
                // Unlike the backwards path, the KPE status is handled at any Knox API level.
                int result = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", -1);

                if (result == 0) {
                    KnoxLicensePreferences.setKpeLicenseActivated(context, true);
                    try {
                        subsystem.getManager().initialize(false);
                    } catch (KSSSubsystemFactory.NotInitializedException ex) {
                        Logger2.error("MDM::KnoxLicenseReceiver", ex);
                    }
                    // Still called when the manager could not be obtained, because the exception
                    // above is caught and only logged.
                    activationListener.onLicenseActivated();
                } else {
                    // Here the preference is cleared before the message is logged, the reverse of
                    // the order in the backwards path.
                    KnoxLicensePreferences.setKpeLicenseActivated(context, false);
                    String message = "onReceive(): KPE activation error, code = " + result;
                    String tag = Logger2.formatTag("MDM::KnoxLicenseReceiver");
                    Iterator iterator = ((Set) Logger2.registry().loggers).iterator();
                    while (iterator.hasNext()) {
                        ((LogSink) iterator.next()).write(tag, message, null);
                    }

                    if (result == 205) {
                        // The event uses the KPE-specific string, while the message shown below is
                        // the same one the backwards path uses.
                        BrowserSettings.reportEvent(113, context.getString(StringResourceIds.str_event_details_kpe_key_activation_failed_incorrect_time));
                    }

                    if (result == 205) {
                        CompatUtils.showSilentMessage(context, notifier, context.getString(StringResourceIds.activation_error_wrong_time));
                    }
                    try {
                        subsystem.getManager().processResultCode(20);
                    } catch (KSSSubsystemFactory.NotInitializedException ex) {
                        Logger2.error("MDM::KnoxLicenseReceiver", ex);
                    }
                }
            }
        }
    }
}
