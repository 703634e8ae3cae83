package startup;

import android.app.Activity;
import android.content.Context;

import com.evvania.AppPackageUtils;

/**
 * Shows the loading screen over an activity while the application finishes starting.
 */
public final class StartupHelper {
    public final Context context;

    public StartupHelper(Context context) {
        this.context = context;
    }

    public void start(Activity activity) {
        AppPackageUtils.showLoadingDialog(activity);
    }
}
