/*
 * Shows an account row: bindView writes the email address once and then shows or hides an alert
 * block based on alertMessage. Callers can change alertMessage and call updateAlert to refresh a
 * view that is already bound.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.R;

public final class AccountInfoItem extends SettingsItem {
    public String alertMessage;
    public String emailAddress;

    @Override
    public final View bindView(LayoutInflater inflater, View view, SettingsItemListener settingsItemListener, Object tag) {
        this.view = view;
        ((TextView) this.view.findViewById(R.id.emailText)).setText(this.emailAddress);
        updateAlert();
        return this.view;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.kts_settings_account_info;
    }

    @Override
    protected final int getViewId() {
        return -1;
    }

    /**
     * Does nothing before the first bind, because view is only set in bindView.
     */
    public final void updateAlert() {
        if (this.view != null) {
            // StringUtils.isBlank treats null, empty and whitespace-only text alike, so each of
            // these hides the alert block.
            if (StringUtils.isBlank(this.alertMessage)) {
                this.view.findViewById(R.id.alertView).setVisibility(View.GONE);
                return;
            }
            this.view.findViewById(R.id.alertView).setVisibility(View.VISIBLE);
            ((TextView) this.view.findViewById(R.id.alertText)).setText(this.alertMessage);
        }
    }
}
