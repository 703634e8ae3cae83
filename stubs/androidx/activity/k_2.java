// Stand-in for androidx.activity's one-shot reporter of a fully drawn activity (activity, internal there): runs its pending action once.
package androidx.activity;

public final class k_2 {
    /** The action still to run; null once it ran. */
    public Runnable b;

    public k_2(Runnable b) {
        this.b = b;
    }
}
