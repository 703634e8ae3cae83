package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.text.TextUtils;

import com.evvania.containers.ControlException;
import com.evvania.containers.ContainerEvent;
import com.evvania.containers.aidl.ContainerReport;
import com.evvania.containers.aidl.ContainerSettings;
import com.evvania.containers.aidl.EncryptionParams;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.settings.container.ContainerSettingsItem;

/**
 * Serves the containers (wrapped apps): their settings, the user's authorisation against the
 * administration server and the keys that encrypt the containers' data. The keys are derived from
 * the user's password ({@link CredentialSettings}); the user who signed in last is remembered for
 * later key requests.
 */
public final class ContainerController {
    public static final String TAG = "ContainerController";

    private final Context context;
    public final AuthManager passwordStore = new AuthManager();
    /** The user who signed in last. */
    public volatile String cachedUser;
    /** The password of the user who signed in last. */
    public volatile String activePassword;

    public ContainerController(final Context context) {
        this.context = context;
    }

    /** The user name the credentials of this controller are made for. */
    static String getCachedUser(final ContainerController controller) {
        return controller.cachedUser;
    }

    /** The settings of the container asking, or of the first container when the caller is unknown. */
    public final ContainerSettings getSettings() {
        final ContainersSettings settings = (ContainersSettings) Settings2.instance.getSection(17);
        ContainerSettingsItem item = null;
        final PackageManager packageManager = context.getPackageManager();
        final String[] packages = packageManager == null ? null
                : packageManager.getPackagesForUid(Binder.getCallingUid());
        if (packages != null) {
            for (String packageName : packages) {
                item = settings.containers.get(packageName);
                if (item != null) {
                    break;
                }
            }
        }
        if (item == null) {
            item = settings.containers.isEmpty() ? new ContainerSettingsItem()
                    : settings.containers.values().iterator().next();
        }
        return DecryptDialogHelper.buildSettings(settings, item);
    }

    /** Hands a container's report to the application as a {@link ContainerEvent}. */
    public static void submitReport(final ContainerReport report) {
        handleReport(report);
    }

    public static void handleReport(final ContainerReport report) {
        if (report == null || report.records == null) {
            return;
        }
        KMSLog.log(TAG, "Container report received: " + report);
        AppContext.getComponents().post2(new ContainerEvent(report.records));
    }

    /**
     * Checks the user's credentials with the server (or, offline, against the stored hashes). On
     * success the user is remembered and, the first time, the password protects a new key.
     */
    public final boolean authenticate(final String username, final String password) {
        if (TextUtils.isEmpty(username) || password == null) {
            return false;
        }
        final String previousUser = cachedUser;
        cachedUser = username;
        final ContainerCredentialsImpl credentials = new ContainerCredentialsImpl(this, username, password);
        final AuthResult result = passwordStore.authorize(credentials);
        if (result == null || !Boolean.TRUE.equals(result.authenticated)) {
            cachedUser = previousUser;
            return false;
        }
        if (!passwordStore.isPasswordSet(credentials)) {
            passwordStore.storePassword(credentials);
            backUpKey(password);
        }
        activePassword = password;
        return true;
    }

    /** Sets a new password: a new key protected by it, kept on the server as well. */
    public final void resetPassword(final String newPassword) {
        if (newPassword == null) {
            return;
        }
        passwordStore.storePassword(new ContainerCredentialsImpl(this, cachedUser, newPassword));
        activePassword = newPassword;
        backUpKey(newPassword);
    }

    /** Changes the password when the old one is right. */
    public final boolean changePassword(final String oldPassword, final String newPassword) {
        if (oldPassword == null || newPassword == null) {
            return false;
        }
        final ContainerCredentialsImpl credentials = new ContainerCredentialsImpl(this, cachedUser, oldPassword);
        try {
            if (!passwordStore.verifyPassword(credentials)) {
                return false;
            }
        } catch (ControlException e) {
            KMSLog.error(TAG + ": " + e);
            return false;
        }
        passwordStore.changePassword(credentials, newPassword);
        activePassword = newPassword;
        return true;
    }

    /** The encryption parameters of the given user, known only while that user is signed in. */
    public final EncryptionParams getEncryptionParamsFor(final String user) {
        final String password = activePassword;
        if (user == null || password == null || !user.equals(cachedUser)) {
            return null;
        }
        return getEncryptionParams(password);
    }

    /** The key that the password unlocks and its salt, or null when none can be had. */
    public final EncryptionParams getEncryptionParams(final String password) {
        final CredentialSettings credentials = (CredentialSettings) Settings2.instance.getSection(20);
        synchronized (CredentialSettings.class) {
            final String salt = (String) credentials.getValue(3);
            if (password == null || TextUtils.isEmpty(salt)) {
                return null;
            }
            try {
                final byte[] key = credentials.decryptKey(cachedUser, password);
                if (key == null || key.length == 0) {
                    return null;
                }
                return new EncryptionParams(key, Utils.base64Decode(salt));
            } catch (RuntimeException e) {
                KMSLog.error(TAG + ": failed to get encryption params " + e);
                return null;
            }
        }
    }

    private void backUpKey(final String password) {
        final EncryptionParams params = getEncryptionParams(password);
        if (params == null) {
            return;
        }
        final byte[] key = android.util.Base64.decode(params.password, android.util.Base64.NO_WRAP);
        AppContext.getScheduler().execute(new SaveRequestTask(this, key, params.salt));
    }
}
