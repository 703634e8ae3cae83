/*
 * Declares a callback that receives a SettingsDefaults context to act on.
 */
package app.events;

public interface EventHandler {
    void handle(SettingsDefaults context);
}
