package notification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows short messages as toasts; callable from any thread, the toast is shown on the main one. */
public final class ToastNotifier {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ToastNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Shows the string resource for {@link Toast#LENGTH_SHORT} (0) or {@link Toast#LENGTH_LONG} (1). */
    public void show(int messageId, int duration) {
        mainHandler.post(() -> Toast.makeText(context, messageId, duration).show());
    }
}
