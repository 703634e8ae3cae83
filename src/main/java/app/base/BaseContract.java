package app.base;

/**
 * An element of a finite field, on which the field arithmetic is done.
 */
public interface BaseContract {
}
