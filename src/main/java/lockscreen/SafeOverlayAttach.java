package lockscreen;

import android.accessibilityservice.AccessibilityService;
import android.view.WindowManager;

import accessibility2.ServiceCallback;
import app.logging.Logger2;
import app.log.AppLog;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Attaches a view once the accessibility service is available, at most once, and reports a failed attach.
 */
public final class SafeOverlayAttach implements ServiceCallback {
    public final Disposable mSubscription;
    public final AtomicBoolean mAttached;
    public final ViewAttacher mAttacher;
    public final AttachFailureListener mFallback;

    public SafeOverlayAttach(ConsumerSingleObserver subscription, AtomicBoolean attached, ViewAttacher attacher, AttachFailureListener fallback) {
        mSubscription = subscription;
        mAttached = attached;
        mAttacher = attacher;
        mFallback = fallback;
    }

    @Override
    public final void onServiceAvailable(AccessibilityService service) {
        // The subscription is disposed first. The shared flag then lets only the first callback
        // attach, even across threads.
        mSubscription.dispose();
        if (mAttached.compareAndSet(false, true)) {
            try {
                mAttacher.attach(service);
            } catch (WindowManager.BadTokenException e) {
                int windowFlags = OverlayWindowManager.NO_FLAGS;
                String tag = Logger2.tag("q");
                for (Object appLog : (Set) Logger2.registry().sinks) {
                    ((AppLog) appLog).warn(tag, "Failed to add view using accessibility", e);
                }
                mFallback.onAttachFailed();
            }
        }
    }
}
