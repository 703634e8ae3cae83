// Stand-in for the scan batch state that the app keeps in androidx.appcompat.widget (no served artifact holds it): the stop flags, the listener and the paths scanned.
package androidx.appcompat.widget;

public final class Y0_2 {
    public final int kind;
    /** Set when the scan is cancelled. */
    public volatile boolean a;
    /** Set when the scan stops on an error. */
    public volatile boolean b;
    /** The scan listener. */
    public Object c;
    /** The paths that were scanned. */
    public Object d;

    public Y0_2(int kind) {
        this.kind = kind;
    }
}
