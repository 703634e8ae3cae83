/*
 * Click handler bound to one settings scope. On tap it has the Exchange settings dialog save its
 * settings for that scope, through the dialog class's static saveExchangeSettings.
 */
package unnamed;

import android.view.View;

import com.dorrarex.components.mdm.SettingsScope;
import com.evvania.gui.mdm.exchange.ExchangeSettingsDialog;

public final class ExchangeScopeClickListener implements View.OnClickListener {
    private ExchangeSettingsDialog dialog;
    private SettingsScope scope;

    public ExchangeScopeClickListener(ExchangeSettingsDialog dialog, SettingsScope scope) {
        this.dialog = dialog;
        this.scope = scope;
    }

    @Override
	public final void onClick(View view) {
        ExchangeSettingsDialog.saveExchangeSettings(this.dialog, this.scope);
    }
}
