package app.holder;

/**
 * Carries one value from the code that obtains it to the code that reads it later.
 */
public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
