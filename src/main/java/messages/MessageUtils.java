package messages;

import android.app.Activity;
import android.widget.Toast;

import app.messaging.NotificationHelper;

/**
 * Shows short informational messages to the user.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    /**
     * Shows the message over the activity as a long toast, on the activity's UI thread, so it
     * stays visible while the activity hands over to a system screen.
     */
    public static void showMessage(final Activity activity, NotificationHelper notificationHelper, final CharSequence message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
