package app.util5;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import app.antivirus3.CryptoKey;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Stream, XML-text and package helpers. The stream helpers are those of
 * {@link app.io.StreamUtils}.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** Closes without throwing; null is allowed. */
    public static void closeQuietly(AutoCloseable closeable) {
        app.io.StreamUtils.closeQuietly(closeable);
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        return app.io.StreamUtils.copy(in, out);
    }

    public static byte[] readAll(InputStream in) throws IOException {
        return app.io.StreamUtils.readAll(in);
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        return app.io.StreamUtils.readAllBytes(in);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        return app.io.StreamUtils.readBytes(in);
    }

    /**
     * Puts the value between an opening and a closing tag of that name; the value is taken as it
     * is, so it may itself be XML. A null value gives an empty element.
     */
    public static String wrapInTag(String value, String tag) {
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(tag).append('>');
        if (value != null) {
            sb.append(value);
        }
        sb.append("</").append(tag).append('>');
        return sb.toString();
    }

    /** Same as {@link #wrapInTag(String, String)}. */
    public static String element(String value, String tag) {
        return wrapInTag(value, tag);
    }

    /**
     * The active device administrator that belongs to the package, or null when it has none.
     */
    public static ComponentName findDeviceAdmin(Context context, String packageName) {
        DevicePolicyManager dpm =
                (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm == null || packageName == null) {
            return null;
        }
        List<ComponentName> admins = dpm.getActiveAdmins();
        if (admins == null) {
            return null;
        }
        for (ComponentName admin : admins) {
            if (packageName.equals(admin.getPackageName())) {
                return admin;
            }
        }
        return null;
    }

    /**
     * The MD5 and SHA-1 digests of a package file, read in one pass, or null when the file can't
     * be read.
     */
    public static CryptoKey readKey(String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                md5.update(buffer, 0, read);
                sha1.update(buffer, 0, read);
            }
            return new CryptoKey(md5.digest(), sha1.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }
}
