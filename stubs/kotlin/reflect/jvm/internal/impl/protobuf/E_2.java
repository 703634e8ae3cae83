// Stand-in for kotlin-reflect's protobuf RopeByteString (package-private in the served
// kotlin-reflect): the concatenation of two pieces, kept as a tree.
package kotlin.reflect.jvm.internal.impl.protobuf;

import java.util.ArrayList;
import java.util.List;

public final class E_2 extends e_2 {
    /**
     * The least length a rope of each depth must have to count as balanced: the Fibonacci numbers
     * from 1, ending with Integer.MAX_VALUE so that every length has an entry above it.
     */
    public static final int[] h;

    static {
        List<Integer> lengths = new ArrayList<>();
        int f1 = 1;
        int f2 = 1;
        while (f2 > 0) {
            lengths.add(f2);
            int next = f1 + f2;
            f1 = f2;
            f2 = next;
        }
        lengths.add(Integer.MAX_VALUE);
        h = new int[lengths.size()];
        for (int i = 0; i < h.length; i++) {
            h[i] = lengths.get(i);
        }
    }

    /** The total length. */
    public final int b;
    /** The left piece. */
    public final e_2 c;
    /** The right piece. */
    public final e_2 d;
    private final int depth;

    public E_2(e_2 left, e_2 right) {
        this.c = left;
        this.d = right;
        this.b = left.size() + right.size();
        this.depth = Math.max(left.treeDepth(), right.treeDepth()) + 1;
    }

    @Override
    public int size() {
        return b;
    }

    @Override
    public int treeDepth() {
        return depth;
    }

    /** A rope is balanced while it is at least as long as the bound for its depth. */
    @Override
    public boolean j() {
        return b >= h[depth];
    }
}
