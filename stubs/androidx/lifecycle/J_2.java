// Stand-in for the process lifecycle tracker of androidx.lifecycle's ProcessLifecycleOwner (lifecycle-process, whose counters are private there): started and resumed activity counts and the process lifecycle they drive.
package androidx.lifecycle;

public final class J_2 implements LifecycleOwner {
    /** Started activities. */
    public int a;
    /** Resumed activities. */
    public int b;
    /** ON_PAUSE was sent. */
    public boolean c = true;
    /** ON_STOP was sent. */
    public boolean d = true;
    public final LifecycleRegistry f = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return f;
    }
}
