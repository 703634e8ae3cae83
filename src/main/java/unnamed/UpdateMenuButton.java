/*
 * Menu button for base updates. If the host reports an update running, a click calls resume() on
 * the controller from AppContext.getStorage(). Otherwise it checks whether feature 0 is allowed
 * and either shows the license-expired dialog or calls isScanning() on that controller.
 * cancelUpdate and resetUpdate hand the button to the host to animate with a cancel label or to
 * reset.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

/**
 * Update menu button.
 */
final class UpdateMenuButton extends MenuButton {
    /**
     * Constructor.
     *
     * @param menuFragment container.
     */
    public UpdateMenuButton(MenuFragment menuFragment) {
        super(menuFragment, com.evvania.R.string.kis_menu_update, com.evvania.R.drawable.kis_menu_button_update);
    }

    /**
     * Button click event.
     */
    @Override
    public final void onClick() {
        AntivirusController preferences = AppContext.getStorage();
        if (this.host.updateRunning) {
            preferences.resume();
        } else {
            FragmentActivity activity = this.host.getActivity();
            boolean updateEnabled = AppContext.getNotifier().getChecker().isFeatureAllowed(0);
            if (!updateEnabled) {
                LicenseExpiredInfoDialog.show(activity.getSupportFragmentManager());
            }
            // Reuses the same flag, so exactly one branch runs: the dialog when the feature is
            // disallowed, the controller call when it is allowed.
            if (updateEnabled) preferences.isScanning();
        }
    }

    public final void cancelUpdate() {
        this.host.startButtonAnimation(this, com.evvania.R.string.kis_menu_update_cancel);
    }

    public final void resetUpdate() {
        this.host.resetButton(this);
    }
}
