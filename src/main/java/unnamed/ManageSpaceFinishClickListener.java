/*
 * Closes the manage-space activity when the view is clicked, by calling finish on the activity
 * given to the constructor.
 */
package unnamed;

import android.view.View;

import com.evvania.gui.KMS6ManageSpaceActivity;

public final class ManageSpaceFinishClickListener implements View.OnClickListener {
    private KMS6ManageSpaceActivity activity;

    public ManageSpaceFinishClickListener(KMS6ManageSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
