// Stand-in for Material's SnackbarManager.SnackbarRecord (served, but private there): one queued
// snackbar, its duration and whether its timeout is paused.
package J2;

import java.lang.ref.WeakReference;

public final class j_2 {
    /** The callback of the bar; held weakly so a dropped bar is not kept alive by the queue. */
    public final WeakReference<e_2> a;
    /** Milliseconds on screen; -1 short, 0 long, -2 until dismissed. */
    public int b;
    /** Whether the timeout is paused. */
    public boolean c;

    public j_2(int duration, e_2 callback) {
        this.a = new WeakReference<>(callback);
        this.b = duration;
    }
}
