/*
 * Declares one boolean query with no arguments, isActive.
 */
package app.galrevan;

public interface GalreVanState {
    boolean isActive();
}
