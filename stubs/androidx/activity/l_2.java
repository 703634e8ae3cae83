// Stand-in for androidx.activity's deferred invalidation of an activity's menu (activity, internal there).
package androidx.activity;

public final class l_2 {
    public final Runnable invalidate;
    private boolean pending = true;

    public l_2(Runnable invalidate) {
        this.invalidate = invalidate;
    }

    /** Runs the deferred invalidation once. */
    public static void a(l_2 task) {
        if (task.pending) {
            task.pending = false;
            task.invalidate.run();
        }
    }
}
