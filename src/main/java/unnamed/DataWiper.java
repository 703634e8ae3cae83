package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.evvania.kmsshared.KMSLog;

import java.io.File;

/**
 * Erases the user's data for a remote wipe: external storage, call log, contacts, messages,
 * calendars and accounts. Each step runs on its own; one that fails is logged and the rest still
 * run.
 */
public final class DataWiper {
    private static final String TAG = "DataWiper";
    private static final Uri SMS_URI = Uri.parse("content://sms");
    private static final Uri MMS_URI = Uri.parse("content://mms");

    private DataWiper() {
    }

    /** Deletes everything on the external storage, keeping its root folder. */
    public static void wipeSdCards() {
        File root = Environment.getExternalStorageDirectory();
        if (root == null || !root.isDirectory()) {
            return;
        }
        deleteChildren(root);
    }

    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            if (!child.delete()) {
                KMSLog.logMessage(TAG, "Can't delete " + child);
            }
        }
    }

    public static void wipeCallLog(ContentResolver resolver) {
        deleteAll(resolver, CallLog.Calls.CONTENT_URI);
    }

    public static void wipeContacts(ContentResolver resolver) {
        deleteAll(resolver, ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build());
    }

    public static void wipeSmsAndMms(ContentResolver resolver) {
        deleteAll(resolver, SMS_URI);
        deleteAll(resolver, MMS_URI);
    }

    public static void wipeCalendars(ContentResolver resolver) {
        deleteAll(resolver, CalendarContract.Events.CONTENT_URI);
        deleteAll(resolver, CalendarContract.Calendars.CONTENT_URI);
    }

    /** Removes every account on the device that this app is allowed to remove. */
    public static void wipeAccounts(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        for (Account account : accountManager.getAccounts()) {
            try {
                accountManager.removeAccountExplicitly(account);
            } catch (RuntimeException e) {
                KMSLog.logException(TAG, e);
            }
        }
    }

    private static void deleteAll(ContentResolver resolver, Uri uri) {
        try {
            resolver.delete(uri, null, null);
        } catch (RuntimeException e) {
            KMSLog.logException(TAG, e);
        }
    }
}
