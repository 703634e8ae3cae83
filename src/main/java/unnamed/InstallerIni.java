/*
 * Loads endpoint connection settings from an installer.ini file, either the bundled asset or one
 * in the external storage root. Both loaders start from a NotInitialized instance and pass the
 * bytes to parseStream, which decodes them as UTF-8, parses them with ServerEndpoint and accepts
 * the result only when parsing returned 0 and token, host and port are all present and valid. Any
 * other outcome leaves the state NotInitialized. equals and hashCode cover all six fields, and
 * clone delegates to copy.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Environment;

import com.evvania.endpoint.EndpointServiceStateType;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class InstallerIni implements Cloneable {
    String serverUrl;
    String activationCode;
    String email;
    Integer port;
    public String customerId;
    public EndpointServiceStateType state;

    @Override
    protected final Object clone() {
        return copy();
    }

    private InstallerIni() {
    }

    /**
     * All fields other than state stay null.
     */
    public static InstallerIni createEmpty() {
        InstallerIni ret = new InstallerIni();
        ret.state = EndpointServiceStateType.NotInitialized;
        return ret;
    }

    /**
     * On an IOException the NotInitialized instance is returned. The finally block closes the
     * stream even when parseStream returns normally.
     */
    static InstallerIni loadFromAssets() {
        InstallerIni ret = new InstallerIni();
        ret.state = EndpointServiceStateType.NotInitialized;
        InputStream stream = null;
        try {
            AssetManager mgr = KMSApplication.appContext.getAssets();
            stream = mgr.open("installer.ini");
            return parseStream(stream);
        } catch (IOException e) {
            KMSLog.logWithException(EndpointConstants.TAG, "Failed to open asset file installer.ini or error while reading", e);
        } finally {
            Utils.closeSafely(stream);
        }
        return ret;
    }

    static InstallerIni loadFromExternalStorage() {
        InstallerIni ret = new InstallerIni();
        ret.state = EndpointServiceStateType.NotInitialized;
        File file = new File(Environment.getExternalStorageDirectory(), "installer.ini");
        boolean shouldRead = file.exists() && file.isFile() && file.canRead();
        // Files that are empty or 65535 bytes or larger are not read, and the NotInitialized
        // instance is returned.
        shouldRead = shouldRead && file.length() > 0 && file.length() < 65535;
        if (shouldRead) {
            InputStream stream = null;
            try {
                stream = new FileInputStream(file);
                ret = parseStream(stream);
            } catch (IOException e) {
                KMSLog.logError(EndpointConstants.TAG, "Failed to read init file " + file.getAbsolutePath() + " from external storage", e);
            } finally {
                Utils.closeSafely(stream);
                // The file is deleted only after a successful parse; unreadable or invalid files
                // are left in place.
                if(ret.state != EndpointServiceStateType.NotInitialized) {
                  file.delete();
                }
            }
        }
        return ret;
    }

    private static InstallerIni parseStream(InputStream stream) {
        InstallerIni ret = new InstallerIni();
        ret.state = EndpointServiceStateType.NotInitialized;

        try {
            byte[] buffer = Utils.readFully(stream);
            ServerEndpoint endpoint = new ServerEndpoint();
            String content = new String(buffer, "UTF-8");
            int res = endpoint.parseSettings(content);
            boolean correct = (res == 0);
            // The port must be between 1 and 65535; a null or empty token or host rejects the
            // whole file.
            correct = correct
                    && (endpoint.token != null && endpoint.token.length() > 0
                    && endpoint.host != null && endpoint.host.length() > 0 && endpoint.port != null
                    && endpoint.port > 0 && endpoint.port < 65536);
            if (correct) {
                ret = new InstallerIni();
                // When secure is true the state is InitializedFromIniWithoutEmail, otherwise
                // InitializedFromIni. The fields are copied as token to serverUrl, host to
                // activationCode and path to email, and customerId stays null.
                ret.state = (endpoint.secure ? EndpointServiceStateType.InitializedFromIniWithoutEmail : EndpointServiceStateType.InitializedFromIni);
                ret.port = endpoint.port;
                ret.serverUrl = endpoint.token;
                ret.activationCode = endpoint.host;
                ret.email = endpoint.path;
            }
            return ret;
        } catch (IOException e) {
            // Read and decoding failures are logged, and the NotInitialized instance is returned.
            KMSLog.logError(EndpointConstants.TAG, "Failed to read installer.ini", e);
        }
        return ret;
    }

    @Override
    public final boolean equals(Object o) {
        boolean f = true;
        // The same reference is equal at once. Otherwise each field must match, with two nulls
        // counting as equal, and state is compared by identity.
        if (this != o) {
            if ((o instanceof InstallerIni)) {
                InstallerIni c = (InstallerIni) o;
                if (customerId != null ? customerId.equals(c.customerId) : c.customerId == null) {
                    if (serverUrl != null ? serverUrl.equals(c.serverUrl) : c.serverUrl == null) {
                        if (activationCode != null ? activationCode.equals(c.activationCode) : c.activationCode == null) {
                            if (port != null ? port.equals(c.port) : c.port == null) {
                                if (state == c.state) {
                                    if (!(email != null ? !email.equals(c.email) : c.email != null))
                                        return f;
                                }
                            }
                        }
                    }
                }
                f = false;
            } else {
                f = false;
            }
        }
        return f;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in the order state, serverUrl, activationCode,
        // email, port, customerId, with each null counting as 0. Example: with only state set, the
        // result is 31^5 times state.hashCode(). state must be non-null here.
        return 31*(31*(31*(31*(31 * state.hashCode() +
                (serverUrl != null ? serverUrl.hashCode() : 0)) +
                (activationCode != null ? activationCode.hashCode() : 0)) +
                (email != null ? email.hashCode() : 0)) +
                (port != null ? port.hashCode() : 0)) +
                (customerId != null ? customerId.hashCode() : 0);
    }

    // Shallow copy through Object.clone
    protected final InstallerIni copy() {
        try {
            // The class implements Cloneable, so super.clone does not throw, and the
            // AssertionError marks that branch as unreachable.
            return (InstallerIni) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
