/*
 * Handles credential checks and the settings section that stores them. authorize asks the server
 * to check a password and domain over a ProxyClient session. On success it caches the user name
 * and GOST hashes in CredentialSettings section 20. If the exchange throws IOException,
 * checkCredentials compares those cached hashes instead. verifyPassword, storePassword and
 * changePassword work on the same section, where slot 1 holds the hash of getDomain(); their
 * comparisons and writes run while holding the lock on CredentialSettings.class.
 * fetchRestoreParams runs a forced sync and parses the returned backup payload into
 * EncryptionParams.
 */
package unnamed;

import app.commands.ParamError;

import android.text.TextUtils;
import android.util.Base64;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.containers.ControlException;
import com.evvania.containers.aidl.EncryptionParams;
import com.evvania.endpoint.SecurityCenterSettings;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.settings.container.EncryptionException;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.flow.GeneralSyncStrategy$Options;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.EnumSet;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

public final class AuthManager {
    /**
     * Returns the server's verdict together with any error message it sent. An IOException while
     * connecting or exchanging turns into an offline check, and that check's result depends on
     * what an earlier successful call stored.
     */
    final AuthResult authorize(ContainerCredentials credentials) {
        KMSLog.debug("Checking the data " + credentials);
        AuthResult authResult;

        try {
            new SyncGuard();
            // The password goes first and the domain second, and sendCredentials receives them in
            // that order as first and second.
            StringPair stringPair = new StringPair(credentials.getPassword(), credentials.getDomain());
            SyncGuard.check();
            SyncController syncController = SyncController.getInstance();
            List<String> emptyList = DeviceCapabilities.getEmptyList();

            if (stringPair == null) {
                throw new IllegalArgumentException("Auth request data has not been passed");
            }
            Connection connection = syncController.createConnection(emptyList);
            ProxyClient client = new ProxyClient(connection);
            SessionBeginRequest openSession = client.openSession();
            try {
                // The request runs under the session id from openSession. The finally block closes
                // the session whether the request returns or throws.
                DomainCredentialsCheck check = client.sendCredentials(openSession.sessionId, stringPair.first, stringPair.second);
                if (check == null) {
                    throw new CommandProcessException("Response from server is null");
                }
                ParamError paramError = check.error;
                // A response without an error object gives a null message, not an exception.
                String str = paramError != null ? paramError.message : null;
                authResult = new AuthResult(Boolean.valueOf(check.result), str);
            } finally {
                openSession.close();
            }
            KMSLog.debug("Got a auth finished");
            // Only a server-confirmed result is cached, so the offline fallback can only repeat an
            // earlier online success. The password and domain go to setCredentials as GOST hashes,
            // not as the raw strings.
            if (authResult.authenticated) {
                ((CredentialSettings) Settings2.instance.getSection(20)).setCredentials(credentials.getUserName(), Utils.gostHashBase64(credentials.getPassword()), Utils.gostHashBase64(credentials.getDomain()));
            }
        } catch (IOException e) {
            KMSLog.error("Error while authorising: " + e);
            // Offline path: the result has no message, only the outcome of comparing hashes with
            // the cached values.
            authResult = new AuthResult(Boolean.valueOf(checkCredentials(credentials)));
        }
        return authResult;
    }

    /**
     * Returns null when the sync yields no backup data, or when syncing or parsing throws; those
     * errors are only logged.
     */
    public static EncryptionParams fetchRestoreParams() {
        KMSLog.debug("requesting restore data ");
        EncryptionParams encryptionParams = null;
        try {
            SecurityCenterSettings securityCenterSettings = new SecurityCenterSettings();
            SyncState connectionStruct = new ConnectionStructBuilder().buildConnectionStruct();
            securityCenterSettings.cachedServerKey = connectionStruct.settings.smsGuard.lockPin;
            new SyncGuard();
            EnumSet<GeneralSyncStrategy$Options> options = EnumSet.of(GeneralSyncStrategy$Options.Force);
            SyncGuard.check();
            AdminKitSync.ensureInitialized();
            BackupData backupData = SyncController.getInstance().runSync(connectionStruct, DeviceCapabilities.getEmptyList(), options).getSyncSettings();
            if (backupData != null) {
                new ContainerParamsEncoder();
                String str = backupData.base64EncodedData;
                if (TextUtils.isEmpty(str)) {
                    throw new EncryptionException("Backup data payload is empty");
                }
                // Flag 2 is Base64.NO_WRAP. The decoded text must have the form first;second, with
                // second itself base64. For example, "abc;AAEC" gives the string "abc" and the
                // bytes {0, 1, 2}; any parts after the second are ignored.
                String[] split = new String(Base64.decode(str, 2), Charset.defaultCharset()).split(";");
                if (split.length < 2) {
                    throw new EncryptionException("Corrupted backup data");
                }
                String str2 = split[0];
                byte[] decode = Base64.decode(split[1], 2);
                // Both parts must be non-empty, and the second must decode to at least one byte,
                // or the payload counts as corrupted.
                if (TextUtils.isEmpty(str2) || decode == null || decode.length == 0) {
                    throw new EncryptionException("Corrupted backup data");
                }
                encryptionParams = new EncryptionParams(str2, decode);
            } else {
                encryptionParams = null;
            }
        } catch (EncryptionException e2) {
            KMSLog.error("Failed to restore data" + e2);
        } catch (IOException e3) {
            KMSLog.error("Failed to synchronize " + e3);
        }
        return encryptionParams;
    }

    /**
     * Throws ControlException when slot 1 is blank. Otherwise it returns whether the GOST hash of
     * getDomain() equals slot 1. The user name is read but plays no part in the comparison.
     */
    public final boolean verifyPassword(ContainerCredentialsImpl containerCredentialsImpl) throws ControlException {
        boolean matches = true;
        CredentialSettings credentialSettings = (CredentialSettings) Settings2.instance.getSection(20);
        CredentialSettings credentialSettings2 = (CredentialSettings) Settings2.instance.getSection(20);
        containerCredentialsImpl.getUserName();
        Boolean valueOf = Boolean.valueOf(!StringUtils.isBlank((String) credentialSettings2.getValue(1)));
        if (!valueOf.booleanValue()) {
            throw new ControlException("Password has not been set, call setUserPassword first");
        }
        synchronized (CredentialSettings.class) {
            if (!((String) credentialSettings.getValue(1)).equals(Utils.gostHashBase64(containerCredentialsImpl.getDomain()))) {
                matches = false;
            }
            return matches;
        }
    }

    /**
     * Writes the hash of getDomain() to slot 1 and calls deriveKey with the user name and that
     * same raw value, then saves. All of this happens under the class lock, so a concurrent
     * changePassword or verifyPassword comparison sees either the old state or the new one.
     */
    public final void storePassword(ContainerCredentialsImpl containerCredentialsImpl) {
        KMSLog.debug("Setting user password");
        CredentialSettings credentialSettings = (CredentialSettings) Settings2.instance.getSection(20);
        synchronized (CredentialSettings.class) {
            credentialSettings.setValue(1, (Object) Utils.gostHashBase64(containerCredentialsImpl.getDomain()));
            credentialSettings.deriveKey(containerCredentialsImpl.getUserName(), containerCredentialsImpl.getDomain());
            credentialSettings.save();
        }
    }

    /**
     * Re-encrypts the blob in slot 2 under a key derived from the new password str, then stores
     * the hash of str in slot 1. The old secret is taken from getDomain(), the same value that
     * storePassword hashed into slot 1.
     */
    public final void changePassword(ContainerCredentialsImpl containerCredentialsImpl, String str) {
        KMSLog.debug("Changing user password");
        CredentialSettings credentialSettings = (CredentialSettings) Settings2.instance.getSection(20);
        synchronized (CredentialSettings.class) {
            containerCredentialsImpl.getUserName();
            String domain = containerCredentialsImpl.getDomain();
            String str2 = (String) credentialSettings.getValue(2);
            String str3 = (String) credentialSettings.getValue(4);
            PasswordCipher passwordCipher = new PasswordCipher(Utils.base64Decode(str3), null);
            byte[] base64Decode = Utils.base64Decode((String) credentialSettings.getValue(3));
            // Decrypts slot 2 with the old secret's characters and the bytes from slot 3; the
            // plaintext is re-encrypted just below.
            byte[] decrypted = passwordCipher.decrypt(Utils.base64Decode(str2), domain.toCharArray(), base64Decode);
            char[] charArray = str.toCharArray();
            Cipher cipher = PasswordCipher.newCipher();
            // Mode 1 is Cipher.ENCRYPT_MODE. The new key comes from the new password and the same
            // slot 3 bytes, and the IV is taken from the PasswordCipher instance built from slot
            // 4. Only the key differs between the old blob and the new one.
            PasswordCipher.initCipher(PasswordCipher.deriveKey(charArray, base64Decode), cipher, 1, new IvParameterSpec(passwordCipher.iv));
            credentialSettings.setValue(2, (Object) Utils.base64Encode(PasswordCipher.doFinal(cipher, decrypted)));
            // Slot 2 and slot 1 are changed before a single save, so the stored hash and the key
            // used for the blob are persisted together.
            credentialSettings.setValue(1, (Object) Utils.gostHashBase64(str));
            credentialSettings.save();
        }
    }

    /**
     * Reports whether slot 1 holds a non-blank hash. Unlike verifyPassword it neither locks nor
     * throws, and the user name it reads is not used.
     */
    public final boolean isPasswordSet(ContainerCredentials containerCredentials) {
        CredentialSettings credentialSettings = (CredentialSettings) Settings2.instance.getSection(20);
        containerCredentials.getUserName();
        return Boolean.valueOf(!StringUtils.isBlank((String) credentialSettings.getValue(1)));
    }

    /**
     * Offline check used by authorize. It returns true only when hasCredentials accepts the user
     * name and slots 0 and 1 equal the GOST hashes of the password and domain.
     */
    private boolean checkCredentials(ContainerCredentials containerCredentials) {
        CredentialSettings credentialSettings = (CredentialSettings) Settings2.instance.getSection(20);
        if (!credentialSettings.hasCredentials(containerCredentials.getUserName())) {
            return false;
        }
        synchronized (CredentialSettings.class) {
            String str = (String) credentialSettings.getValue(0);
            String str2 = (String) credentialSettings.getValue(1);
            String gostHashBase64 = Utils.gostHashBase64(containerCredentials.getPassword());
            String gostHashBase642 = Utils.gostHashBase64(containerCredentials.getDomain());
            if (str.equals(gostHashBase64) && str2.equals(gostHashBase642)) {
                return true;
            }
            return false;
        }
    }
}
