package app.commands;

import java.util.HashSet;

/**
 * A set of values sent to or selected by the administration server, for example the reasons of
 * a device status or the selected types of a report.
 */
public final class CollectionParam {
    public final int kind;
    public final HashSet<Object> items = new HashSet<>();

    public CollectionParam(int kind) {
        this.kind = kind;
    }

    public void add(Object item) {
        items.add(item);
    }
}
