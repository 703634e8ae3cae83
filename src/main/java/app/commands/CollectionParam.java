package app.commands;

import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A set of values sent to or selected by the administration server, for example the reasons of
 * a device status or the selected types of a report.
 */
public final class CollectionParam implements HashSerializable {
    public final int kind;
    public final HashSet<Object> items = new HashSet<>();

    public CollectionParam(int kind) {
        this.kind = kind;
    }

    public void add(Object item) {
        items.add(item);
    }

    /**
     * The kind and the values, the values ordered by their text so that the same set always gives
     * the same bytes whatever order it was filled in.
     */
    @Override
    public byte[] serializeForHash() {
        List<Object> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
        List<Object> values = new ArrayList<>();
        values.add(kind);
        values.add(sorted);
        return BinarySerializer.serialize(values);
    }
}
