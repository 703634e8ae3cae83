/*
 * Adds access to the plugin's current filtering state on top of Named.
 */
package unnamed;

public interface AppFilteringPluginApi extends Named {
    AppFilteringState getFilteringState();
}
