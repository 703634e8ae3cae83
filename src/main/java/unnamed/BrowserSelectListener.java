/*
 * Callback invoked when the user asks to choose a default browser.
 */
package unnamed;

public interface BrowserSelectListener {
    void onSelectBrowser();
}
