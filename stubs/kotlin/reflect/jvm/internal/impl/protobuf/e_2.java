// Stand-in for kotlin-reflect's protobuf ByteString (served, but its rope parts are package-private
// or protected there): an immutable run of bytes that ropes are built from.
package kotlin.reflect.jvm.internal.impl.protobuf;

public abstract class e_2 {
    /** The number of bytes. */
    public abstract int size();

    /** The depth of the rope tree this piece is; 0 for a flat piece. */
    public int treeDepth() {
        return 0;
    }

    /** Whether the piece may be kept whole when ropes are joined; a flat piece always may. */
    public boolean j() {
        return true;
    }
}
