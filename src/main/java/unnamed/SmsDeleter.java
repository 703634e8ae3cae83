package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;

import com.evvania.kmsshared.KMSLog;

/**
 * Deletes SMS messages from the messages provider, and names the provider addresses the SMS
 * filter observes.
 */
public final class SmsDeleter {
    /** All SMS messages. */
    public static final Uri SMS_URI = Uri.parse("content://sms");
    /** Conversations of SMS and MMS messages. */
    public static final Uri SETTINGS_URI = Uri.parse("content://mms-sms/conversations");

    private SmsDeleter() {
    }

    /** Deletes the SMS message with that id; returns whether a row was deleted. */
    public static boolean deleteSms(ContentResolver contentResolver, long id) {
        try {
            return contentResolver.delete(ContentUris.withAppendedId(SMS_URI, id), null, null) > 0;
        } catch (RuntimeException e) {
            KMSLog.logException(e);
            return false;
        }
    }
}
