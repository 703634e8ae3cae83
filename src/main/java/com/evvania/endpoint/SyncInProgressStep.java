/*
 * A progress dialog showing the endpoint-sync message. EndpointSettingsFragment.navigateToSync
 * shows it before requesting a sync.
 */
package com.evvania.endpoint;

import app.camerablock.ProgressDialogFragment;
import com.dorrarex.view.StringResourceIds;

public class SyncInProgressStep extends ProgressDialogFragment {
    public static final int DEFAULT_STATE = 0;

    @Override
    public final String getMessage() {
        return getString(StringResourceIds.wizard_endpoint_settings_step_sync_in_progress);
    }
}
