package observers;

import android.app.Activity;
import android.content.Context;

import com.evvania.AppPackageUtils;

/**
 * Puts the loading dialog on a screen that shows the state of an update while the application is
 * still getting ready; nothing is shown while the application terminates.
 */
public final class UpdateObserver {
    public final Context context;

    public UpdateObserver(Context context) {
        this.context = context;
    }

    /** Called on every start of the screen; a dialog already shown is not shown twice. */
    public void register(Activity activity) {
        AppPackageUtils.showLoadingDialog(activity);
    }
}
