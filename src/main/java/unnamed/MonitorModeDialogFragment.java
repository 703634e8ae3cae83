/*
 * Hosts the protection-mode dialog from AppUtils in a DialogFragment so that the fragment manager
 * owns its lifecycle; the static helper shows it under a fixed tag.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public final class MonitorModeDialogFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        return AppUtils.createProtectionModeDialog(getActivity());
    }

    public static void showMonitorModeDialog(FragmentManager fragmentManager) {
        AppUtils.showFragment(new MonitorModeDialogFragment(), "antivirus-monitor-mode-dialog", fragmentManager);
    }
}
