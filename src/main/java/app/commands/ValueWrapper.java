package app.commands;

/**
 * One item of an array value exchanged with the administration server.
 */
public final class ValueWrapper {
    public Object value;

    public ValueWrapper() {
    }

    public static ValueWrapper of(Object value) {
        ValueWrapper wrapper = new ValueWrapper();
        wrapper.value = value;
        return wrapper;
    }
}
