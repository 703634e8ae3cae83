package com.evvania.libadminkit;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects, in order, the values that make up a content hash; {@link BinarySerializer} turns the
 * list into bytes. {@link #items}, {@link #values} and {@link #entries} are the same list.
 */
public final class HashInputBuilder {

    public final List<Object> items = new ArrayList<>();
    public final List<Object> values = items;
    public final List<Object> entries = items;

    public HashInputBuilder add(Object value) {
        items.add(value);
        return this;
    }

    public HashInputBuilder add(int value) {
        items.add(value);
        return this;
    }

    public HashInputBuilder add(long value) {
        items.add(value);
        return this;
    }

    public HashInputBuilder add(boolean value) {
        items.add(value);
        return this;
    }

    public HashInputBuilder addString(String value) {
        items.add(value);
        return this;
    }

    public HashInputBuilder addInt(int value) {
        items.add(value);
        return this;
    }

    public HashInputBuilder addLong(long value) {
        items.add(value);
        return this;
    }
}
