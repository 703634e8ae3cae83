package listeners;

import android.view.View;

import com.evvania.selfprotection.gui.UninstallActivity;

/**
 * The buttons of the uninstall screen: kind 0 cancels the uninstall and closes the screen, any
 * other kind continues with the next step of the flow.
 */
public final class UninstallButtonListener implements View.OnClickListener {
    private final UninstallActivity activity;
    private final int kind;

    public UninstallButtonListener(UninstallActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.finish();
        } else {
            activity.advanceState();
        }
    }
}
