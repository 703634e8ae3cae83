package app.payload;

/** A fixed group of values sent over the remote channel as one structure. */
public final class Payload {
    public final Object[] values;

    public Payload(Object... values) {
        this.values = values;
    }

    public int getSize() {
        return this.values.length;
    }
}
