/*
 * Recovers an activation code stored in the app's own APK: getActivationCode reads the package
 * file's archive comment, then decodeComment Base64-decodes it, decrypts it and hands the text to
 * extractCode for a regex match. Every miss (no comment, unknown package, no AC entry) returns an
 * empty string, never null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.common.io.BaseEncoding;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;
import com.evvania.licensing.LicutilDecryptor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApkActivationCodeReader {

    private static final String TAG = ApkActivationCodeReader.class.getSimpleName();
    /**
     * Matches an AC entry after a comma or opening brace and captures up to the next comma or
     * closing brace; for "{X=1,AC=ABC123}" group 1 is "ABC123".
     */
    private static final Pattern AC_PATTERN = Pattern.compile("[,\\{]AC=([^\\},]+)");

    public static String getActivationCode(Context context) {
        final String AC;
        PackageManager pm = context.getPackageManager();
        try {

            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            KMSLog.info(TAG, "APK full path: " + ai.publicSourceDir);

            String comment = Utils.getApkComment(ai.publicSourceDir);
            // A null or empty comment stops here, before any decoding.
            if (TextUtils.isEmpty(comment)) {
                KMSLog.info(TAG, "No APK comment");
                return "";
            }
            AC = decodeComment(comment);
        } catch (PackageManager.NameNotFoundException e) {
            KMSLog.warning(TAG, "Failed to extract activation code from APK: " + e.getMessage());
            return "";
        }

        return AC;
    }

    public static String decodeComment(String comment) {
        // The comment carries the encrypted activation code, so its content is not logged
        KMSLog.debug(TAG, "Decoding comment/referrer");
        // Guava throws IllegalArgumentException for text that isn't valid Base64, and
        // getActivationCode catches only NameNotFoundException, so that exception reaches its
        // caller.
        byte[] packedComment = BaseEncoding.base64().decode(comment);
        Utils.loadNativeLibraries();
        byte[] encryptedCommentBytes = LicutilDecryptor.decrypt(packedComment);
        String decryptedComment = new String(encryptedCommentBytes);
        return extractCode(decryptedComment);
    }

    private static String extractCode(String decryptedComment) {
        Matcher matcher = AC_PATTERN.matcher(decryptedComment);
        String activationCode = "";
        // Only the first AC entry counts if several are present.
        if (matcher.find()) {
            activationCode = matcher.group(1);
        } else {
            KMSLog.warning(TAG, "Failed to parse AC from:'" + decryptedComment + "'");
        }
        return activationCode;
    }
}
