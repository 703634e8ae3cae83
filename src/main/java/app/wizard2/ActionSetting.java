package app.wizard2;

/**
 * A wizard setting that takes effect when the user confirms it.
 */
public interface ActionSetting {
    void apply();
}
