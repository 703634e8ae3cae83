package framecallbacks;

import android.view.Choreographer;
import app.core.MultiPurposeHolder;

/**
 * The frame callback of a holder that drives animation frames from the Choreographer: each frame
 * is handed to the dispatcher in the holder's primary slot.
 */
public final class FrameCallbackWrapper implements Choreographer.FrameCallback {
    private final MultiPurposeHolder holder;

    public FrameCallbackWrapper(MultiPurposeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        Object dispatcher = holder.getPrimary();
        if (dispatcher instanceof Choreographer.FrameCallback) {
            ((Choreographer.FrameCallback) dispatcher).doFrame(frameTimeNanos);
        } else if (dispatcher instanceof Runnable) {
            ((Runnable) dispatcher).run();
        }
    }
}
