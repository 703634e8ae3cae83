// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): a piece of work run for a target on another thread.
package app.measurement;

public final class WorkerRunnable implements Runnable {
    public final int kind;
    public Object target;

    public WorkerRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (target instanceof Runnable) {
            ((Runnable) target).run();
        }
    }
}
