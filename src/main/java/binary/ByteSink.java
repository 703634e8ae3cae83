package binary;

/**
 * Takes bytes one at a time, in the order they are written.
 */
public interface ByteSink {
    void write(byte b);
}
