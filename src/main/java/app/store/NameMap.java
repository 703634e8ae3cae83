package app.store;

import java.util.Map;

// Holds a label and a map of values
public final class NameMap {
    /**
     * Both fields are public, mutable and start as null.
     */
    public String label;
    public Map values;
}
