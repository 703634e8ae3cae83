package app.wrapper;

/**
 * A reference to an object that is set after the holder is made, or swapped later.
 */
public final class ObjectRef {
    public Object delegate;
}
