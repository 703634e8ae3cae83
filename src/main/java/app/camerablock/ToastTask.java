package app.camerablock;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a string resource as a toast of the given length (Toast.LENGTH_SHORT or LENGTH_LONG).
 */
public final class ToastTask implements Runnable {
    public final Context context;
    public final int messageId;
    public final int duration;

    public ToastTask(Context context, int messageId, int duration) {
        this.context = context;
        this.messageId = messageId;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(context, messageId, duration).show();
    }
}
