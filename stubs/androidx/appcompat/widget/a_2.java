// Stand-in for the antivirus bases information that the app keeps in androidx.appcompat.widget (no served artifact holds it): release time, signature count, size, cloud engine version and demo flag of the installed bases.
package androidx.appcompat.widget;

import java.util.Date;

public final class a_2 {
    /** Number of signatures in the bases. */
    public final int a;
    /** Size of the bases on disk, in bytes. */
    public final long b;
    /** Release time of the bases. */
    public final Object c;
    /** Version of the cloud engine. */
    public final long d;
    /** True for demo bases. */
    public final boolean e;
    /** True when the installed bases hold signatures, so that scanning can use them. */
    public final boolean available;

    public a_2(Date c, int a, long b, long d, boolean e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.available = a > 0;
    }
}
