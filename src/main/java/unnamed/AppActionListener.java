/*
 * Callbacks for the two fix actions an app dialog can request, each keyed by package name.
 */
package unnamed;

public interface AppActionListener {
    void onDownloadRequested(String packageName);
    void onUpgradeRequested(String packageName);
}
