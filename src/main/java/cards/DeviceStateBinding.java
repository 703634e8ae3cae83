package cards;

import android.view.View;

import H0.IssueViewBinding;

/**
 * The views of the device state card: its root and the three status lines that only a managed
 * device shows (connection to the server, policy and the extra status).
 */
public final class DeviceStateBinding implements IssueViewBinding {
    public final View root;
    public final View connectionStatus;
    public final View policyStatus;
    public final View extraStatus;

    public DeviceStateBinding(View root, View connectionStatus, View policyStatus, View extraStatus) {
        this.root = root;
        this.connectionStatus = connectionStatus;
        this.policyStatus = policyStatus;
        this.extraStatus = extraStatus;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
