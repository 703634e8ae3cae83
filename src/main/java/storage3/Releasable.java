package storage3;

/**
 * A resource that holds something (a connection, a remote reference) until it is released.
 */
public interface Releasable {
    /** Frees what the resource holds; releasing twice does nothing more. */
    void release();
}
