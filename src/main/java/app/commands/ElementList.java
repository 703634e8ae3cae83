package app.commands;

import java.util.ArrayList;

/**
 * An array value exchanged with the administration server; its items are ValueWrappers.
 */
public final class ElementList {
    public final ArrayList<Object> items = new ArrayList<>();

    public void add(Object item) {
        items.add(item);
    }
}
