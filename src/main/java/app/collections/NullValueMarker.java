/*
 * Defines a stateless marker type whose toString returns the text NULL_VALUE.
 */
package app.collections;

public final class NullValueMarker {
    @Override
    public final String toString() {
        return "NULL_VALUE";
    }
}
