/*
 * Static helpers that link the containers settings section (17) to container apps and to the
 * decrypt prompt. Two broadcasts tell container apps about changed settings or new decryption
 * keys. buildSettings combines one app's settings item with section-wide values into a
 * ContainerSettings parcel. requestDecryptAsk sets a shared static flag, and showDecryptDialog
 * shows the prompt only once that flag is set, so the request must come before the show call.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.evvania.R;
import com.evvania.containers.ContainerAuthorizationPolicy;
import com.evvania.containers.aidl.ContainerSettings;
import com.evvania.containers.aidl.EncryptionParams;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.settings.container.ContainerSettingsItem;

import java.util.ArrayList;
import java.util.List;

public final class DecryptDialogHelper {
    /**
     * Set by requestDecryptAsk and read by showDecryptDialog; it is package-visible so other
     * classes in the package can reach it.
     */
    static boolean dialogPending = false;

    public static void notifyDecryptKeys(List<EncryptionParams> list) {
        KMSLog.log("Notifying containers");
        Intent intent = new Intent("com.evvania.containers.NOTIFY_DECRYPT");
        // The list is copied into an ArrayList because the intent extra needs one, so a list of
        // any kind can be passed in.
        intent.putParcelableArrayListExtra("enc_keys_extra", new ArrayList<>(list));
        // Only receivers that hold the named permission get the broadcast.
        KMSApplication.appContext.sendBroadcast(intent, "com.evvania.containers.RECEIVE_NOTIFY");
    }

    public static boolean setDecryptAskEnabled(boolean enabled) {
        boolean changed = false;
        ContainersSettings containersSettings = (ContainersSettings) Settings2.instance.getSection(17);
        // The value is written and saved only when it differs. Calling twice with the same value
        // saves once, and the second call returns false.
        if (enabled != ((Boolean) containersSettings.getValue(3)).booleanValue()) {
            containersSettings.setValue(3, Boolean.valueOf(enabled));
            containersSettings.save();
            changed = true;
        }
        return changed;
    }

    public static void notifyContainersChanged() {
        KMSLog.log("Notifying containers");
        KMSApplication.appContext.sendBroadcast(new Intent("com.evvania.containers.NOTIFY"), "com.evvania.containers.RECEIVE_NOTIFY");
    }

    static ContainerSettingsItem getSettingsItem(String packageName) {
        return ((ContainersSettings) Settings2.instance.getSection(17)).containers.get(packageName);
    }

    static void fillSettings(ContainerSettings containerSettings, ContainersSettings containersSettings) {
        containerSettings.authInterval = (Integer) containersSettings.getValue(6);
        Integer num = (Integer) containersSettings.getValue(5);
        // The stored id is turned into a ContainerAuthorizationPolicy and back into its id before
        // it goes into the parcel; key 8 below goes through the same steps.
        containerSettings.requireAuth = EnumIdMapper.getId((ContainerAuthorizationPolicy) EnumIdMapper.createEnumMap(ContainerAuthorizationPolicy.class).fromId(num.intValue()));
        num = (Integer) containersSettings.getValue(8);
        containerSettings.previousAuth = EnumIdMapper.getId((ContainerAuthorizationPolicy) EnumIdMapper.createEnumMap(ContainerAuthorizationPolicy.class).fromId(num.intValue()));
        containerSettings.passMinLength = (Integer) containersSettings.getValue(2);
        containerSettings.expired = (Boolean) containersSettings.getValue(7);
        containerSettings.enabled = (Boolean) containersSettings.getValue(1);
        containerSettings.blocked = (Boolean) containersSettings.getValue(4);
        // Key 3 is the value that setDecryptAskEnabled writes, and key 1 is the value that
        // requestDecryptAsk reads.
        containerSettings.wipeRequested = (Boolean) containersSettings.getValue(3);
    }

    static ContainerSettings buildSettings(ContainersSettings containersSettings, ContainerSettingsItem containerSettingsItem) {
        ContainerSettings containerSettings = new ContainerSettings();
        containerSettings.allowDialNumber = EnumIdMapper.getId(containerSettingsItem.getDialingPolicy());
        containerSettings.allowSendSms = EnumIdMapper.getId(containerSettingsItem.getSendSmsPolicy());
        containerSettings.dataMode = EnumIdMapper.getId(containerSettingsItem.getContainersData());
        containerSettings.networkMode = EnumIdMapper.getId(containerSettingsItem.getNetworkPolicy());
        containerSettings.lastUsedTimestamp = containerSettingsItem.getLastUsedTimestamp();
        // Per-app fields are set first, then the section-wide fields; the two sets do not overlap,
        // so the order does not matter.
        fillSettings(containerSettings, containersSettings);
        KMSLog.log("Container settings requested = " + containerSettings);
        return containerSettings;
    }

    public static void showDecryptDialog(FragmentActivity fragmentActivity) {
        // Nothing is shown until requestDecryptAsk has set the flag.
        if (dialogPending) {
            String string = fragmentActivity.getString(R.string.str_decrypt_ask_dialog_message);
            String string2 = fragmentActivity.getString(R.string.str_decrypt_ask_dialog_hint);
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(fragmentActivity);
            alertDialogBuilder.params.title = alertDialogBuilder.params.context.getText(R.string.str_decrypt_ask_dialog_title);
            // The message and the hint are joined on two lines of one message.
            alertDialogBuilder.params.message = string + "\n" + string2;
            alertDialogBuilder.params.positiveButtonText = alertDialogBuilder.params.context.getText(android.R.string.ok);
            alertDialogBuilder.params.positiveButtonListener = new DecryptDialogClickListener();
            alertDialogBuilder.params.dismissListener = new DecryptDialogDismissListener();
            alertDialogBuilder.create().show();
        }
    }

    public static void requestDecryptAsk() {
        // The flag is set only when key 1 is false. This method never clears the flag.
        if (!((Boolean) ((ContainersSettings) Settings2.instance.getSection(17)).getValue(1)).booleanValue()) {
            dialogPending = true;
        }
    }
}
