/*
 * Click handler that closes the Exchange settings dialog activity on any tap.
 */
package unnamed;

import android.view.View;

import com.evvania.gui.mdm.exchange.ExchangeSettingsDialog;

public final class ExchangeDialogCloseListener implements View.OnClickListener {
    private ExchangeSettingsDialog dialog;

    public ExchangeDialogCloseListener(ExchangeSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public final void onClick(View view) {
        this.dialog.finish();
    }
}
