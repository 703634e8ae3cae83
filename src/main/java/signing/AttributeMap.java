package signing;

import java.util.Hashtable;
import java.util.Map;

/**
 * The attributes of a CMS signer, keyed by attribute type. The table is a private copy, so later
 * changes to the table it was built from don't reach it.
 */
public final class AttributeMap {
    public final Hashtable<Object, Object> table;

    public AttributeMap(Hashtable<?, ?> attributes) {
        this.table = copyTable(attributes);
    }

    /** A shallow copy of the given attribute table. */
    public static Hashtable<Object, Object> copyTable(Hashtable<?, ?> source) {
        Hashtable<Object, Object> copy = new Hashtable<>();
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            copy.put(entry.getKey(), entry.getValue());
        }
        return copy;
    }
}
