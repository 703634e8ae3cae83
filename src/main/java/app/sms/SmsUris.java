/*
 * Both fields refer to the same Telephony SMS content URI.
 */
package app.sms;

import android.net.Uri;
import android.provider.Telephony;

public abstract class SmsUris {
    public static final Uri smsUri = Telephony.Sms.CONTENT_URI;
    public static final Uri smsUriAlias = smsUri;
}
