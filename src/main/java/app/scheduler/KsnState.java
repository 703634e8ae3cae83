package app.scheduler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Process-wide state of the cloud (KSN) client: whether its filter is on, and since when the
 * client has been set up; also checks the signing certificate of packages whose settings are
 * trusted.
 */
public final class KsnState {
    /** Whether the KSN filter runs; off only when the disabling feature flag is on. */
    public static volatile boolean filterEnabled = true;
    private static volatile long initializedAt;

    private KsnState() {
    }

    /** Marks the cloud client as set up for this process. */
    public static void init() {
        initializedAt = System.currentTimeMillis();
    }

    public static boolean isInitialized() {
        return initializedAt != 0L;
    }

    /**
     * Whether the package is installed and one of its signing certificates has the given SHA-256
     * digest (hex, any case).
     */
    public static boolean isPackageSigned(Context context, String packageName, String sha256Hex) {
        Signature[] signatures;
        try {
            PackageManager pm = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = info.signingInfo == null ? null
                        : info.signingInfo.hasMultipleSigners() ? info.signingInfo.getApkContentsSigners()
                        : info.signingInfo.getSigningCertificateHistory();
            } else {
                signatures = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (signatures == null || sha256Hex == null) {
            return false;
        }
        for (Signature signature : signatures) {
            if (sha256Hex.equalsIgnoreCase(sha256(signature.toByteArray()))) {
                return true;
            }
        }
        return false;
    }

    private static String sha256(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format(Locale.ROOT, "%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
