package adapters;

/**
 * Adapters for the list dialogs of the settings screens.
 */
public final class DialogAdapters {
    private DialogAdapters() {
    }

    public static SummaryAdapter createTwoLineAdapter(CharSequence[] titles, CharSequence[] subtitles) {
        return new SummaryAdapter(titles, subtitles);
    }
}
