/*
 * Opening wizard page that shows a logo, fades it out after a delay and advances through
 * AnimationEndListener. On each inflate it also sets the FRW_LOGO_WAS_SHOWN and
 * FRW_AGR_REQUEST_FADE_IN preference flags.
 */
package app.wizard2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evvania.settings.SimplePreferences;
import scep.transaction.ScepTransactionBase;
import wizard.ui.ViewIds;
import wizard.ui.WizardLayouts;

public final class LogoPage extends ScepTransactionBase {
    public boolean logoAnimated;
    public SimplePreferences preferences;

    @Override
    public final View inflateView() {
        View inflate = ((LayoutInflater) this.inflater).inflate(WizardLayouts.wizard_logo, null);
        // This flag limits the animation to once per page instance, so inflating the view again
        // does not start a second fade and a second goNext.
        if (!this.logoAnimated) {
            this.logoAnimated = true;
            inflate.findViewById(ViewIds.logo_image).animate().alpha(0.0f).setStartDelay(2500).setDuration(250).setListener(new AnimationEndListener(this)).start();
        }
        SimplePreferences preferenceStore = this.preferences;
        SimplePreferences.Key key = SimplePreferences.Key.FRW_LOGO_WAS_SHOWN;
        // Both flags are written on every inflate, and apply() saves them asynchronously.
        preferenceStore.preferences.edit().putBoolean(key.value, true).apply();
        SimplePreferences preferenceStore2 = this.preferences;
        SimplePreferences.Key key2 = SimplePreferences.Key.FRW_AGR_REQUEST_FADE_IN;
        preferenceStore2.preferences.edit().putBoolean(key2.value, true).apply();
        return inflate;
    }

    public LogoPage(LayoutInflater layoutInflater, Fragment fragment) {
        super(layoutInflater, fragment);
    }
}
