/*
 * Cancel-button handler for the extended-security dialog activity: it sets RESULT_CANCELED and
 * then finishes.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.evvania.gui.mdm.ExtendedSecurityAppDialog;

public final class ExtendedSecurityCancelListener implements View.OnClickListener {
    private ExtendedSecurityAppDialog dialog;

    public ExtendedSecurityCancelListener(ExtendedSecurityAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public final void onClick(View view) {
        // The result must be set before finish so the calling activity receives it.
        this.dialog.setResult(Activity.RESULT_CANCELED);
        this.dialog.finish();
    }
}
