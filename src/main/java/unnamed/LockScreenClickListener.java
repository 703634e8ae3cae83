/*
 * Click listener for the lock screen that passes its lock activity and true to Utils.goHome
 * whatever view was clicked; it keeps no state beyond that activity.
 */
package unnamed;

import android.view.View;

import com.evvania.endpoint.appfiltering.gui.ApplicationLockActivity;
import com.evvania.kmsshared.Utils;

public final class LockScreenClickListener implements View.OnClickListener {
    private ApplicationLockActivity activity;

    public LockScreenClickListener(ApplicationLockActivity applicationLockActivity) {
        this.activity = applicationLockActivity;
    }

    @Override
    public final void onClick(View view) {
        Utils.goHome(this.activity, true);
    }
}
