package com.norsavia.shared;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telecom.TelecomManager;
import android.util.Log;

import java.util.Set;

/**
 * Phone-number and notification helpers for the call and SMS monitors.
 */
public final class SdkUtilsInner {
    private static final String LOG_TAG = "SdkUtilsInner";
    private static final int ANCHOR_LENGTH = 10;
    private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");

    private SdkUtilsInner() {
    }

    /** The digits of a phone number, without '+', spaces, dashes or brackets; null for null. */
    public static String getDigitsNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        final StringBuilder digits = new StringBuilder(phoneNumber.length());
        for (int i = 0; i < phoneNumber.length(); i++) {
            final char c = phoneNumber.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    /**
     * The last ten digits of a phone number, which stay the same whatever country or trunk prefix
     * the number was written with; fewer when the number has fewer digits, null for null.
     */
    public static String get10DigitsNumber(String phoneNumber) {
        final String digits = getDigitsNumber(phoneNumber);
        if (digits == null || digits.length() <= ANCHOR_LENGTH) {
            return digits;
        }
        return digits.substring(digits.length() - ANCHOR_LENGTH);
    }

    /**
     * A selection matching rows whose column, which holds the number reversed (as the old contacts
     * provider's number_key does), starts with one of the anchors reversed. The anchors are
     * digit strings; quotes are doubled all the same. An empty set gives a selection that matches
     * nothing.
     */
    public static StringBuffer createReversedSQLLikeExpression(String column, Set<String> anchors) {
        final StringBuffer select = new StringBuffer();
        for (String anchor : anchors) {
            if (select.length() > 0) {
                select.append(" OR ");
            }
            final String reversed = new StringBuilder(anchor).reverse().toString().replace("'", "''");
            select.append(column).append(" LIKE '").append(reversed).append("%'");
        }
        if (select.length() == 0) {
            select.append("0");
        }
        return select;
    }

    /**
     * Asks the system to drop its missed-call notification. This needs the platform's
     * MODIFY_PHONE_STATE permission; without it nothing changes.
     */
    public static void removeCallNotification(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            final TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecom != null) {
                telecom.cancelMissedCallsNotification();
            }
        } catch (SecurityException e) {
            Log.w(LOG_TAG, "Missed call notification can't be removed: " + e.getMessage());
        }
    }

    /**
     * Tells the observers of the SMS inbox that it changed, so the messaging app recounts its
     * unread messages and updates or drops its notification.
     */
    public static void removeMissedMessageNotifications(Context context) {
        try {
            context.getContentResolver().notifyChange(SMS_INBOX_URI, null);
        } catch (SecurityException e) {
            Log.w(LOG_TAG, "SMS inbox observers can't be notified: " + e.getMessage());
        }
    }
}
