// Stand-in for Material's BaseTransientBottomBar (served, but its handler is package-private
// there): a bar shown and dismissed on the main thread by the snackbar queue.
package J2;

import android.os.Handler;
import android.os.Looper;

public abstract class g {
    /** Message 0 shows the bar in obj; message 1 dismisses it with the event in arg1. */
    public static final Handler x = new Handler(Looper.getMainLooper(), message -> {
        switch (message.what) {
            case 0:
                ((g) message.obj).showView();
                return true;
            case 1:
                ((g) message.obj).hideView(message.arg1);
                return true;
            default:
                return false;
        }
    });

    /** Puts the bar on screen. */
    protected abstract void showView();

    /** Takes the bar off screen for the given dismiss event. */
    protected abstract void hideView(int event);
}
