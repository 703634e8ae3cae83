/*
 * Handles a tap on the black list entry. If feature 6 is allowed, it opens AntiSpamListActivity
 * with list type 1; otherwise it shows a LicenseExpiredInfoDialog under the tag
 * "license-expired-info-dialog". canProceed is read once, so only one branch runs.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.evvania.antispam.gui.AntiSpamListActivity;

final class BlackListClickAction implements ItemAction {
    private BlackListItem item;

    BlackListClickAction(BlackListItem blackListItem) {
        item = blackListItem;
    }

    @Override
    public final void execute(Context context, ItemListAdapter<?> adapter) {
        FragmentActivity activity = item.dialog.getActivity();
        boolean canProceed = AppContext.getNotifier().getChecker().isFeatureAllowed(6);
        if (!canProceed) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            AppUtils.showFragment(new LicenseExpiredInfoDialog(), "license-expired-info-dialog", supportFragmentManager);
        }
        if (canProceed) {
            // Type 1 is the same value BlackListItem passes to AntiSpamStorage.getCount, so the
            // screen and the shown count refer to one list.
            AntiSpamListActivity.start(activity, 1);
        }
    }
}
