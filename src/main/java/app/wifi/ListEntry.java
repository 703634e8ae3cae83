package app.wifi;

/**
 * One slot of a fixed-size list; it holds a value once one is put in.
 */
public final class ListEntry {
    public Object value;
}
