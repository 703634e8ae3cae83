package nodes;

import android.util.SparseArray;

/**
 * The object whose node lookup method is invoked for a node, and the entries registered with it
 * by key; the first key names the node asked for.
 */
public final class NodeRegistry {
    public static volatile Object owner;
    public static final SparseArray<Object> entries = new SparseArray<>();

    private NodeRegistry() {
    }
}
