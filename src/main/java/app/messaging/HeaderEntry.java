package app.messaging;

/**
 * One header line of an HTTP message: its name and its value, in the order it was read.
 */
public final class HeaderEntry {
    public String name;
    public String value;
}
