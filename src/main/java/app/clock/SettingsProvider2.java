package app.clock;

/**
 * The clock license checks read the current time from.
 */
public interface SettingsProvider2 {

    long currentTimeMillis();
}
