/*
 * OK-button handler for the extended-security dialog activity: it sets RESULT_OK and then
 * finishes.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.evvania.gui.mdm.ExtendedSecurityAppDialog;

public final class ExtendedSecurityOkListener implements View.OnClickListener {
    private ExtendedSecurityAppDialog dialog;

    public ExtendedSecurityOkListener(ExtendedSecurityAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public final void onClick(View view) {
        // Setting the result before finish is what delivers it to the caller.
        this.dialog.setResult(Activity.RESULT_OK);
        this.dialog.finish();
    }
}
