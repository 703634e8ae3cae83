package com.evvania.endpoint;

import app.log.AppLog;
import com.evvania.kmsshared.settings.CertificateSettingsSection;
import com.evvania.kmsshared.settings.Settings;
import app.log.LogSink;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * One Callable serves several jobs, selected by taskType: 0 sends custom command statuses, 1 sends
 * the FCM registration, 2 asks for another status report, and any other value requests
 * certificates.
 * Failures are logged, not rethrown, and call always returns null.
 */
public final class ReportTask implements Callable {

    public final int taskType;
    public final SyncManager controller;

    public ReportTask(SyncManager controller, int taskType) {
        this.taskType = taskType;
        this.controller = controller;
    }

    @Override
    public final Object call() {
        SyncManager controller = this.controller;
        switch (taskType) {
            case 0:
                try {
                    // lets the compiler accept the InterruptedException catch below
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    if (CustomCommandsFeature.isEnabled()) {
                        // The statuses are copied into a new map, so later changes in the storage
                        // do not alter what is sent.
                        controller.getSyncEngine().applySettings(
                                new HashMap<>(CustomCommandStatusesStorage$Data.getInstance().customCommandStatuses));
                    }
                } catch (IOException | InterruptedException e) {
                    String tag = AppLog.tag("I");
                    // The failure is written to every registered log sink under tag "I".
                    Iterator iterator = ((Set) AppLog.getInstance().sinks).iterator();
                    while (iterator.hasNext()) {
                        ((LogSink) iterator.next()).log(tag, "Failed to send custom command statuses", e);
                    }
                }
                return null;

            case 1: {
                Settings settings = controller.getSettings();
                try {
                    // lets the compiler accept the InterruptedException catch below
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    String senderId = settings.getFcmSettings().getSenderId();
                    String registrationId = settings.getFcmSettings().getRegistrationId();
                    controller.getSyncEngine().installCertificate(senderId, registrationId);
                } catch (IOException | InterruptedException e) {
                    String tag = AppLog.tag("I");
                    Iterator iterator = ((Set) AppLog.getInstance().sinks).iterator();
                    while (iterator.hasNext()) {
                        ((LogSink) iterator.next()).log(tag, "Failed to send FCM registration status", e);
                    }
                }
                return null;
            }

            case 2:
                // Runs after the custom command report that was pending when it was queued (a
                // server's tasks run one at a time, in order), then asks for another one, so that
                // statuses changed meanwhile are sent too.
                controller.scheduleCustomCommandSync();
                return null;

            // Any taskType other than 0, 1 or 2 requests certificates with the stored login and
            // password.
            default:
                try {
                    // lets the compiler accept the InterruptedException catch below
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    CertificateSettingsSection certificateSettings = controller.getSettings().getCertificateSettings();
                    controller.getSyncEngine().sendCommand(certificateSettings.getLogin(), certificateSettings.getPassword());
                } catch (IOException | InterruptedException e) {
                    String tag = AppLog.tag("I");
                    Iterator iterator = ((Set) AppLog.getInstance().sinks).iterator();
                    while (iterator.hasNext()) {
                        ((LogSink) iterator.next()).log(tag, "Failed to get certificates", e);
                    }
                }
                return null;
        }
    }

}
