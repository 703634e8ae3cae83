package notifications;

import android.content.Context;
import android.os.Handler;
import android.os.IInterface;
import android.os.RemoteCallbackList;

import java.util.HashSet;

/**
 * The scan side of the remote test service: the remote callbacks that are told of scan progress
 * and threats, the handler their reports are posted to, the launcher and engine holder of the
 * running scan, and the threats found in it.
 */
public final class NotificationRunner {
    public final Handler handler;
    public final Object launcher;
    public final Context context;
    public final RemoteCallbackList<IInterface> callbacks = new RemoteCallbackList<>();
    public final HashSet<String> threats = new HashSet<>();
    /** The holder of the running scan's engine; each new scan replaces it. */
    public volatile Object scanHolder;

    public NotificationRunner(Handler handler, Object launcher, Context context) {
        this.handler = handler;
        this.launcher = launcher;
        this.context = context;
    }
}
