// Stand-in for a piece of androidx.core (core, served, but this piece is internal there): ContentInfoCompat's wrapper of a platform ContentInfo.
package androidx.core.view;

public final class h_2 {
    public final Object compat;

    public h_2(Object compat) {
        this.compat = compat;
    }
}
