/*
 * Holds a reference to a SortedListAdapter, which creates one for itself when constructed.
 */
package unnamed;

public final class AdapterHolder {

    private SortedListAdapter<?> adapter;


    public AdapterHolder(SortedListAdapter<?> adapter) {
        this.adapter = adapter;
    }
}
