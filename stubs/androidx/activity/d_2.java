// Stand-in for androidx.activity's callback that ties a result request to the screen that made it (activity, internal there): the owner and the kind of request.
package androidx.activity;

public final class d_2 {
    public final Object owner;
    public final int kind;

    public d_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
