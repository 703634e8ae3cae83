package app.messaging;

import android.content.Intent;

import com.google.firebase.messaging.MessagingAnalytics;

/**
 * Records a received push message for the messaging analytics, when the message asks for it.
 */
public final class IntentHandler {
    private IntentHandler() {
    }

    public static void handle(Intent intent) {
        if (intent != null && MessagingAnalytics.shouldUploadScionMetrics(intent)) {
            MessagingAnalytics.logNotificationReceived(intent);
        }
    }
}
