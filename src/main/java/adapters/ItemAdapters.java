package adapters;

/**
 * Adapters for the key and value rows of the debug dialogs.
 */
public final class ItemAdapters {
    private ItemAdapters() {
    }

    public static SummaryAdapter combineItems(CharSequence[] keys, CharSequence[] values) {
        return new SummaryAdapter(keys, values);
    }
}
