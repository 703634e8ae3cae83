/*
 * Handles a tap on the mode entry. When feature 6 is allowed, it opens the settings screen at the
 * AntiSpam page; otherwise it shows the license-expired dialog. Both branches test the single
 * canProceed value read once, so exactly one of them runs.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.settings.KisSettingView;

final class AntispamModeClickAction implements ItemAction {
    private AntispamModeItem item;

    AntispamModeClickAction(AntispamModeItem antispamModeItem) {
        item = antispamModeItem;
    }

    @Override
    public final void execute(Context context, ItemListAdapter<?> adapter) {
        FragmentActivity activity = item.dialog.getActivity();
        boolean canProceed = AppContext.getNotifier().getChecker().isFeatureAllowed(6);
        if (!canProceed) {
            LicenseExpiredInfoDialog.show(activity.getSupportFragmentManager());
        }
        if (canProceed) {
            activity.startActivity(SettingsMainActivity.createIntent(activity, KisSettingView.AntiSpam));
        }
    }
}
