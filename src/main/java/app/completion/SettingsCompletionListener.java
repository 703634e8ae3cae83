package app.completion;

/**
 * Told when a change of settings has been received completely, so it can be applied.
 */
public interface SettingsCompletionListener {

    void onComplete();
}
