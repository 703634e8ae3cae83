/*
 * Sends text messages through the platform's default SmsManager, filling in the single-message,
 * multipart and splitting steps that SmsSender declares. Single messages carry one-shot broadcast
 * callbacks for the sent and delivered outcomes. Multipart messages go out with no callbacks.
 * divideText uses the same manager, so its parts match what sendMultipartSms hands over.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import com.evvania.kmsshared.KMSApplication;

import java.util.ArrayList;

public final class DefaultSmsSender extends SmsSender {

    @Override
    protected final void sendSingleSms(String phoneNumber, String text, long timeToSend) {
        // The sent and delivered intents use different actions, so both PendingIntents can be told
        // apart even though they share request code 0 and the same id extra of 0.
        Intent sentIntent = new Intent("com.evvania.broadcast.sentsms.v2");
        sentIntent.putExtra("com.evvania.sms_id", 0L);
        PendingIntent sentPendingIntent = PendingIntent.getBroadcast(KMSApplication.appContext, 0, sentIntent, PendingIntent.FLAG_ONE_SHOT);
        Intent deliveredIntent = new Intent("com.evvania.broadcast.deliveredsms");
        deliveredIntent.putExtra("com.evvania.sms_id", 0L);
        PendingIntent deliveredPendingIntent = PendingIntent.getBroadcast(KMSApplication.appContext, 0, deliveredIntent, PendingIntent.FLAG_ONE_SHOT);
        SmsManager.getDefault().sendTextMessage(phoneNumber, null, text, sentPendingIntent, deliveredPendingIntent);
    }

    @Override
    protected final void sendMultipartSms(
            String phoneNumber,
            ArrayList<String> parts) {
        // A null or empty list sends nothing and gives no error, so splitting an empty text is a
        // no-op.
        if (parts != null && !parts.isEmpty()) {
            SmsManager defaultSmsManager = SmsManager.getDefault();
            defaultSmsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
        }
    }

    @Override
    protected final ArrayList<String> divideText(String string) {
        SmsManager smsManager = SmsManager.getDefault();
        return smsManager.divideMessage(string);
    }
}
