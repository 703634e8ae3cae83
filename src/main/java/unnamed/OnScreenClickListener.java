/*
 * Handles the app-lock overlay's buttons: it updates the app filtering state for the locked
 * package and then dismisses the overlay.
 */
package unnamed;

import android.view.View;

import com.evvania.R;
import com.evvania.endpoint.appfiltering.gui.OnScreenService;
import com.evvania.kmsshared.Utils;

public final class OnScreenClickListener implements View.OnClickListener {
    private OnScreenService service;

    private OnScreenClickListener(OnScreenService service) {
        this.service = service;
    }

    public OnScreenClickListener(OnScreenService onScreenService, AppUtils appUtils) {
        this(onScreenService);
    }

    @Override
    public final void onClick(View view) {
        AppFilteringPluginApi filteringPlugin = (AppFilteringPluginApi) AppContext.getTracker().getPlugin("AppFilteringPlugin");
        // Without the AppFilteringPlugin no state changes, but the overlay is still dismissed.
        if (filteringPlugin != null) {
            AppFilteringState filteringState = filteringPlugin.getFilteringState();
            switch (view.getId()) {
                // Close and temporary use both add the locked package to the filtering state;
                // uninstall starts removal and drops the package from the state.
                case R.id.buttonClose:
                    filteringState.addApp(OnScreenService.getLockedPackage(this.service));
                    break;
                case R.id.buttonUninstall:
                    Utils.uninstallPackage(OnScreenService.getLockedPackage(this.service));
                    filteringState.removeApp(OnScreenService.getLockedPackage(this.service));
                    break;
                case R.id.button_temporary_use:
                    filteringState.addApp(OnScreenService.getLockedPackage(this.service));
                    break;
                default:
                    // Thrown before dismissal, so an unexpected view leaves the overlay open.
                    throw new IllegalArgumentException("onClick is called for unexpected view");
            }
        }
        OnScreenService.dismissOverlay(this.service, true);
    }
}
