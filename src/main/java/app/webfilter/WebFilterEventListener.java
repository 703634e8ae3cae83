/*
 * Routes events from one source to WebFilterManager or to the endpoint executor, with eventType
 * fixing the source: 0 for web filter state, 1 for accessibility protection events, and any other
 * value for endpoint events. Each instance must be subscribed only to its matching source, since
 * types 0 and 1 cast the event without checking.
 */
package app.webfilter;

import app.accessibility.ProtectionEvent;
import app.devicepolicy.DevicePolicyWrapper;
import app.galrevan.GalreVanDisabled;
import app.galrevan.GalreVanReset;
import app.galrevan.GalreVanState;
import com.fenvevel.featureflags.FeatureFlags;
import com.evvania.endpoint.EndpointEvent;
import com.evvania.endpoint.androidforwork.ProfileSyncCommand;
import com.evvania.endpoint.androidforwork.NotifyTask;
import com.evvania.events.EventHandler;
import com.evvania.kmsshared.DeviceAdminChecker;

public final class WebFilterEventListener implements EventHandler {
    public final int eventType;
    public final WebFilterController controller;

    public WebFilterEventListener(WebFilterController controller, int eventType) {
        this.eventType = eventType;
        this.controller = controller;
    }

    @Override
    public final void onEvent(Object event) {
        switch (this.eventType) {
            case 0:
                GalreVanState galreVanState = (GalreVanState) event;
                WebFilterController webFilterController = this.controller;
                // Only disabled or reset states act; scheduleStop queues task 2, which disables
                // the filter and then enables it again.
                if ((galreVanState instanceof GalreVanDisabled) || (galreVanState instanceof GalreVanReset)) {
                    ((WebFilterManager) webFilterController.webFilterHolder.get()).scheduleStop();
                    return;
                }
                return;
            case 1:
                ProtectionEvent protectionEvent = (ProtectionEvent) event;
                WebFilterController webFilterController2 = this.controller;
                // A restart happens only when the proxy feature flag is on and the app is device
                // owner; otherwise the event is dropped.
                if (webFilterController2.featureFlags.isEnabled(FeatureFlags.FEATURE_5787508_DEVICE_OWNER_WEB_FILTER_PROXY)) {
                    DevicePolicyWrapper devicePolicyWrapper = webFilterController2.licenseChecker;
                    if (DeviceAdminChecker.isDeviceOwner(devicePolicyWrapper.getContext())) {
                        ((WebFilterManager) webFilterController2.webFilterHolder.get()).scheduleStop();
                        return;
                    }
                    return;
                }
                return;
            default:
                Object endpointEvent = event;
                WebFilterController webFilterController3 = this.controller;
                // Endpoint events other than ProfileSyncCommand are ignored. The command queues
                // NotifyTask 17 on the primary executor rather than on the manager's executor.
                if (endpointEvent instanceof ProfileSyncCommand) {
                    webFilterController3.executor.primaryExecutor.execute(new NotifyTask(webFilterController3, 17));
                    return;
                }
                return;
        }
    }
}
