package app.worker;

import accessibility2.AccessibilityUtils;
import accessibility2.EventListener;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

/**
 * Keeps the address last typed into a browser for a while, so that a page visit reported by the
 * browser history can be matched with what the accessibility events have already shown. The
 * pending address is dropped when {@link #run()} processes it, {@code processDelay} ms after the
 * last change, or at once when a caller runs it. Reads and writes of {@link #url} are made under
 * the class lock.
 */
public final class DelayedWorker implements EventListener, Runnable {
    public final Context context;
    /** The pending address, or null when none is pending. */
    public volatile Object url;
    /** The main-thread handler that runs this worker. */
    public final Handler handler;
    private volatile long processDelay;

    private static DelayedWorker instance;

    public DelayedWorker(Context context) {
        this.context = context;
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * The worker the browser URL filter and the accessibility handlers share, made on the first
     * call for the application context.
     */
    public static synchronized DelayedWorker getInstance(Context context) {
        if (instance == null) {
            instance = new DelayedWorker(context.getApplicationContext());
        }
        return instance;
    }

    /** Sets how long a pending address is kept, and restarts the wait for the one pending. */
    public void setProcessDelay(long delayMs) {
        this.processDelay = delayMs;
        this.handler.removeCallbacks(this);
        if (this.url != null) {
            this.handler.postDelayed(this, delayMs);
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        if (event == null || event.getEventType() != AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
            return;
        }
        String text = AccessibilityUtils.getEventText(event);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        synchronized (DelayedWorker.class) {
            this.url = text;
        }
        this.handler.removeCallbacks(this);
        this.handler.postDelayed(this, this.processDelay);
    }

    @Override
    public void run() {
        this.handler.removeCallbacks(this);
        synchronized (DelayedWorker.class) {
            this.url = null;
        }
    }
}
