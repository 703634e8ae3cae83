/*
 * Click handler that moves the uninstall flow forward by calling UninstallActivity.proceed with
 * the activity given at construction.
 */
package unnamed;

import android.view.View;

import com.evvania.selfprotection.gui.UninstallActivity;

public final class UninstallActionListener implements View.OnClickListener {
    private UninstallActivity activity;


    private UninstallActionListener(UninstallActivity activity) {
        this.activity = activity;
    }

    public UninstallActionListener(UninstallActivity activity, AppUtils accessMarker) {
        this(activity);
    }

    @Override
    public final void onClick(View view) {
        UninstallActivity.proceed(this.activity);
    }
}
