package nativeio;

/**
 * A record that the native engine sends: its values in order, each a Boolean, Character, Byte,
 * Short, Integer, Long, Float, Double, String, object id, vector or record.
 */
public final class NativeEntry {
    public final Object[] values;

    public NativeEntry(Object[] values) {
        this.values = values;
    }
}
