/*
 * Sends an activation request built from a login and password to the activation service, then
 * records when it was sent. The JSON body carries the product id, localization id, app version, an
 * installation id generated once and kept in PreferencesStore, a device-derived machine id and the
 * current time. ServerRequestTask.sendRequest handles the server exchange and the callbacks.
 */
package unnamed;

import android.text.format.Time;

import com.dorrarex.components.utils.SharedUtils;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;

public class ActivationTask extends ServerRequestTask {
    private static final String SERVER_URI = "https://activation-v2.example";
    private static final String TAG = ActivationTask.class.getSimpleName();
    private String login;
    private String password;

    public ActivationTask(ActivationCallback activationCallback, LicenseController licenseController, String str, String str2) {
        super(activationCallback, licenseController);
        // Both keys are normalized with Utils.formatKey before they are stored.
        this.login = Utils.formatKey(str);
        this.password = Utils.formatKey(str2);
    }

    @Override
    public final void execute() {
        sendRequest(SERVER_URI, "/activationservice/activationservice.svc/activatelicense", buildRequestBody(this.login, this.password));
        PreferencesStore settingsStorage2 = PreferencesStore.getInstance();
        // The timestamp is written after sendRequest returns, whatever the outcome.
        // LicenseState.getLicenseCreationDate reads it back.
        settingsStorage2.putLong("lisence_creation_date_key", Long.valueOf(System.currentTimeMillis()));
        settingsStorage2.save();
    }

    private static String buildRequestBody(String str, String str2) {
        String str3 = null;
        try {
            ActivationRequestBody activationRequestBody = new ActivationRequestBody();
            activationRequestBody.activationCode = str;
            activationRequestBody.previousActivationCode = str2;
            activationRequestBody.applicationIds = PRODUCT_ID;
            activationRequestBody.applicationLocalizationId = KMSApplication.appContext.getString(R.string.str_localization_id);
            String appVersion = SharedUtils.getAppVersion(KMSApplication.appContext);
            // Versions with more than three dots lose their last component, so 11.2.3.45.6 becomes
            // 11.2.3.45. The value 46 is the character code of '.'.
            activationRequestBody.applicationVersion = StringUtils.countMatches(appVersion, ".") > 3 ? appVersion.substring(0, appVersion.lastIndexOf(46)) : appVersion;
            PreferencesStore settingsStorage2 = PreferencesStore.getInstance();
            String string = settingsStorage2.getString("installation_id", (String) null);
            // The id is generated and saved only the first time, so every later request reuses it.
            if (string == null) {
                string = Utils.toGuid(Utils.randomHex32(32));
                settingsStorage2.putString("installation_id", string);
                settingsStorage2.save();
            }
            activationRequestBody.installationId = string;
            activationRequestBody.machineId = Utils.toGuid(Utils.readDeviceId(KMSApplication.appContext));
            long currentTimeMillis = System.currentTimeMillis();
            Time time = new Time();
            time.set(currentTimeMillis);
            activationRequestBody.machineUniversalTime = time.format("%Y-%m-%dT%H:%M:%SZ");
            activationRequestBody.compressionType = 2;
            str3 = activationRequestBody.toJson();
            return str3;
        } catch (Exception e) {
            KMSLog.error(TAG, "Unable to build Activation 2.0 request: " + e.getMessage());
            return str3;
        }
    }
}
