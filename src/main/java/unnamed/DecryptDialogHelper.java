/*
 * Links the container settings section to the rest of the app. It broadcasts container changes and
 * decryption keys to receivers holding the notify permission, and converts stored settings into
 * ContainerSettings for the service. It also drives a decrypt prompt: requestDecryptAsk raises the
 * static dialogPending flag, showDecryptDialog shows the prompt only while the flag is raised, and
 * the two listeners lower it on click or dismiss.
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
     * Raised by requestDecryptAsk and lowered only by the dialog's click and dismiss listeners.
     */
    static boolean dialogPending = false;

    public static void notifyDecryptKeys(List<EncryptionParams> list) {
        KMSLog.log("Notifying containers");
        Intent intent = new Intent("com.evvania.containers.NOTIFY_DECRYPT");
        // The list is copied into an ArrayList because the extra API requires that type; the
        // broadcast reaches only receivers holding the given permission.
        intent.putParcelableArrayListExtra("enc_keys_extra", new ArrayList<>(list));
        KMSApplication.appContext.sendBroadcast(intent, "com.evvania.containers.RECEIVE_NOTIFY");
    }

    public static boolean setDecryptAskEnabled(boolean z) {
        boolean z2 = false;
        ContainerSettings2 containerSettings2 = (ContainerSettings2) Settings2.instance.getSection(17);
        // Writes and saves only when the value differs, so the return value tells the caller
        // whether anything changed.
        if (z != ((Boolean) containerSettings2.getValue(3)).booleanValue()) {
            containerSettings2.setValue(3, Boolean.valueOf(z));
            containerSettings2.save();
            z2 = true;
        }
        return z2;
    }

    public static void notifyContainersChanged() {
        KMSLog.log("Notifying containers");
        KMSApplication.appContext.sendBroadcast(new Intent("com.evvania.containers.NOTIFY"), "com.evvania.containers.RECEIVE_NOTIFY");
    }

    static ContainerSettingsItem getSettingsItem(String str) {
        // Looks up the per-container settings for one container by name in the container section.
        return ((ContainerSettings2) Settings2.instance.getSection(17)).containers.get(str);
    }

    static void fillSettings(ContainerSettings containerSettings, ContainerSettings2 containerSettings2) {
        containerSettings.authInterval = (Integer) containerSettings2.getValue(6);
        Integer num = (Integer) containerSettings2.getValue(5);
        // The stored policy id is mapped to a ContainerAuthorizationPolicy and back to an id, so
        // the service receives the enum's id rather than the raw stored integer.
        containerSettings.requireAuth = EnumIdMapper.getId((ContainerAuthorizationPolicy) EnumIdMapper.createEnumMap(ContainerAuthorizationPolicy.class).fromId(num.intValue()));
        num = (Integer) containerSettings2.getValue(8);
        containerSettings.previousAuth = EnumIdMapper.getId((ContainerAuthorizationPolicy) EnumIdMapper.createEnumMap(ContainerAuthorizationPolicy.class).fromId(num.intValue()));
        containerSettings.passMinLength = (Integer) containerSettings2.getValue(2);
        containerSettings.expired = (Boolean) containerSettings2.getValue(7);
        containerSettings.enabled = (Boolean) containerSettings2.getValue(1);
        containerSettings.blocked = (Boolean) containerSettings2.getValue(4);
        containerSettings.wipeRequested = (Boolean) containerSettings2.getValue(3);
    }

    /**
     * The per-container policies and last-use time come from the item; fillSettings then adds the
     * fields read from the shared container section.
     */
    static ContainerSettings buildSettings(ContainerSettings2 containerSettings2, ContainerSettingsItem containerSettingsItem) {
        ContainerSettings containerSettings = new ContainerSettings();
        containerSettings.allowDialNumber = EnumIdMapper.getId(containerSettingsItem.getDialingPolicy());
        containerSettings.allowSendSms = EnumIdMapper.getId(containerSettingsItem.getSendSmsPolicy());
        containerSettings.dataMode = EnumIdMapper.getId(containerSettingsItem.getContainersData());
        containerSettings.networkMode = EnumIdMapper.getId(containerSettingsItem.getNetworkPolicy());
        containerSettings.lastUsedTimestamp = containerSettingsItem.getLastUsedTimestamp();
        fillSettings(containerSettings, containerSettings2);
        KMSLog.log("Container settings requested = " + containerSettings);
        return containerSettings;
    }

    public static void showDecryptDialog(FragmentActivity fragmentActivity) {
        // Only the listeners clear the flag, so it stays raised while the dialog is open.
        if (dialogPending) {
            String string = fragmentActivity.getString(R.string.str_decrypt_ask_dialog_message);
            String string2 = fragmentActivity.getString(R.string.str_decrypt_ask_dialog_hint);
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(fragmentActivity);
            alertDialogBuilder.params.title = alertDialogBuilder.params.context.getText(R.string.str_decrypt_ask_dialog_title);
            alertDialogBuilder.params.message = string + "\n" + string2;
            alertDialogBuilder.params.positiveButtonText = alertDialogBuilder.params.context.getText(android.R.string.ok);
            alertDialogBuilder.params.positiveButtonListener = new DecryptDialogClickListener();
            alertDialogBuilder.params.dismissListener = new DecryptDialogDismissListener();
            alertDialogBuilder.create().show();
        }
    }

    public static void requestDecryptAsk() {
        // The prompt is queued only when the setting that fillSettings copies into enabled is
        // false.
        if (!((Boolean) ((ContainerSettings2) Settings2.instance.getSection(17)).getValue(1)).booleanValue()) {
            dialogPending = true;
        }
    }
}
