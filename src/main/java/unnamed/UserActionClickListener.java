/*
 * Turns a click into an action index: the clicked view's id is looked up in
 * KMSCommonUserActionActivity.getButtonIds, and the first matching index goes to onActionSelected;
 * ids not in the array are ignored.
 */
package unnamed;

import android.view.View;

import com.evvania.gui.KMSCommonUserActionActivity;

public final class UserActionClickListener implements View.OnClickListener {
    private KMSCommonUserActionActivity activity;

    public UserActionClickListener(KMSCommonUserActionActivity commonUserActionActivity) {
        this.activity = commonUserActionActivity;
    }

    @Override
    public final void onClick(View v) {
        for (int i = 0; i < KMSCommonUserActionActivity.getButtonIds().length; ++i) {
            if (v.getId() == KMSCommonUserActionActivity.getButtonIds()[i]) {
                activity.onActionSelected(i);
                break;
            }
        }
    }
}
