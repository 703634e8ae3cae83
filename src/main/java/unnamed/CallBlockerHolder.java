/*
 * Contract for a Named object that exposes its CompositeStringFilter.
 */
package unnamed;

public interface CallBlockerHolder extends Named {
    CompositeStringFilter getFilters();
}
