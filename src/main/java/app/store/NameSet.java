package app.store;

import java.util.Set;

// Holds a name and a set of items
public final class NameSet {
    /**
     * Both fields are public and mutable; items is a raw Set.
     */
    public String name;
    public Set items;
}
