/*
 * Queues anti-theft commands and can announce them. When the license allows
 * LicensedAction.AntiThief, dispatchCommand wraps the kind and properties in an ActionInfo with a
 * fresh id and adds it to the router's shared pending set. It then starts the queue runner if the
 * runner is idle and the network is up. Finally it shows a notification for kinds listed in
 * AntiThiefNotifier.commandTypes. sendCommand and sendAdminMessage only fill in the properties and
 * the flag. Without the license, nothing happens.
 */
package com.evvania.endpoint;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import antitheft.notify.AntiThiefNotifier;
import app.antivirus2.PendingIntentFlags;
import app.license.LicenseController;
import app.license.LicenseManager;
import app.text.AlarmEventUtils;
import com.dorrarex.kts.antitheft.ActionInfo;
import com.dorrarex.kts.antitheft.AntiTheftCommandRouter;
import com.dorrarex.kts.antitheft.AntiTheftNotificationHolder;
import com.dorrarex.kts.antitheft.CommandItem;
import com.dorrarex.kts.antitheft.ApkInstallerImpl;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.NetworkAvailabilityChecker;
import com.evvania.kmsshared.reports.ReportEventTexts;
import com.evvania.licensing.LicensedAction;
import values.ValueRefs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.UUID;

public final class AntiThiefCommandSender {
    public final AntiTheftCommandRouter antiThiefManager;
    public final LicenseController licenseHolder;
    public final AntiTheftNotificationHolder notifier;

    public AntiThiefCommandSender(AntiTheftCommandRouter antiThiefManager, LicenseController licenseHolder, AntiTheftNotificationHolder notifier) {
        this.antiThiefManager = antiThiefManager;
        this.licenseHolder = licenseHolder;
        this.notifier = notifier;
    }

    /**
     * A non-null customCommandId makes the command ignore settings. showNotification is stored
     * only in the ActionInfo. The notification at the end of this method depends instead on the
     * kind being in the table and on canNotify.
     */
    public final void dispatchCommand(AntiThiefCommandType kind, HashMap properties, String customCommandId, boolean showNotification) {
        if (((LicenseManager) this.licenseHolder).licenseInfo.isAllowed(LicensedAction.AntiThief)) {
            AntiTheftCommandRouter antiThiefManager = this.antiThiefManager;
            boolean hasCustomCommandId = customCommandId != null;
            ActionInfo actionInfo = new ActionInfo(kind, properties, showNotification);
            actionInfo.setIgnoreSettings(hasCustomCommandId);
            // The id is the kind name followed by a random UUID, so each command sent is one item.
            actionInfo.setActionId(kind.name() + UUID.randomUUID());
            actionInfo.setCustomCommandId(customCommandId);
            CommandItem commandItem = new CommandItem(actionInfo);
            ApkInstallerImpl commandQueue = antiThiefManager.commandQueue;
            // The read, the extension and the write-back all happen under one lock on
            // pendingItems, so concurrent dispatches do not overwrite each other's items. A null
            // set starts a new one with capacity 1.
            synchronized (commandQueue.pendingItems) {
                LinkedHashSet linkedHashSet = (LinkedHashSet) ValueRefs.get(commandQueue.pendingItems);
                if (linkedHashSet == null) {
                    linkedHashSet = new LinkedHashSet(1);
                }
                linkedHashSet.addAll(Arrays.asList(commandItem));
                ValueRefs.set(commandQueue.pendingItems, linkedHashSet);
            }
            // If the runner is already running or the network is unavailable, nothing is submitted
            // and the item waits in the set for a later run.
            if (!commandQueue.running.get() && ((NetworkAvailabilityChecker) commandQueue.networkChecker).isNetworkAvailable()) {
                commandQueue.executor.execute(commandQueue);
            }
            AntiThiefNotifier antiThiefNotifier = (AntiThiefNotifier) this.notifier;
            SparseArray sparseArray = AntiThiefNotifier.commandTypes;
            // A negative index means the kind has no notification, and the method ends. Otherwise
            // the table key picks the title resource from ReportEventTexts.eventTitles. A zero
            // resource there throws IllegalArgumentException after the command is already queued.
            int iIndexOfValue = sparseArray.indexOfValue(kind);
            if (iIndexOfValue >= 0) {
                if (antiThiefNotifier.statusStore.canNotify()) {
                    int iKeyAt = sparseArray.keyAt(iIndexOfValue);
                    int i = ReportEventTexts.eventTitles.get(iKeyAt);
                    if (i != 0) {
                        Context context = antiThiefNotifier.context;
                        String string = context.getString(i);
                        Intent intent = new Intent();
                        antiThiefNotifier.showCommandNotification(string, PendingIntent.getActivity(context, 0, intent, PendingIntentFlags.withImmutableFlag(0)));
                        return;
                    }
                    throw new IllegalArgumentException(AlarmEventUtils.appendInt(iKeyAt, "Failed to find title res id for "));
                }
                return;
            }
        }
    }

    /**
     * Packs the message under the keys Header, Body, ShowPush and ShowNotification. The ActionInfo
     * flag is always false here, so showNotification travels only as a property.
     */
    public final void sendAdminMessage(String customCommandId, String messageHeader, String messageText, Boolean showPush, Boolean showNotification) {
        HashMap properties = new HashMap();
        properties.put("Header", messageHeader);
        properties.put("Body", messageText);
        properties.put("ShowPush", showPush);
        properties.put("ShowNotification", showNotification);
        dispatchCommand(AntiThiefCommandType.ShowAdminMessage, properties, customCommandId, false);
    }

    /**
     * Sends no properties, and the ActionInfo notification flag is true.
     */
    public final void sendCommand(AntiThiefCommandType kind, String customCommandId) {
        dispatchCommand(kind, null, customCommandId, true);
    }
}
