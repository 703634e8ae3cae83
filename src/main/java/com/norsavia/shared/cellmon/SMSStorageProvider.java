package com.norsavia.shared.cellmon;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;

/**
 * Where the platform keeps the text messages.
 */
public final class SMSStorageProvider {
    public static final Uri SMS_URI = Uri.parse("content://sms");
    public static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");

    private SMSStorageProvider() {
    }

    /** Deletes one message by its row id; returns whether a row went. */
    public static boolean deleteMessage(ContentResolver resolver, long id) {
        return resolver.delete(ContentUris.withAppendedId(SMS_URI, id), null, null) > 0;
    }
}
