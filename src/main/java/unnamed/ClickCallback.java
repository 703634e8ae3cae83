/*
 * Receives the action id just before a dialog button launches its screen.
 */
package unnamed;

public interface ClickCallback {
	void onActionPerformed(int actionId);
}
