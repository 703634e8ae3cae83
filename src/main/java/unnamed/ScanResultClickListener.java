/*
 * Closes the scan result screen. Before it does, it sets slot 1 of settings section 8 to true and
 * saves, but only when slot 4 holds 1.
 */
package unnamed;

import android.view.View;

import com.evvania.antivirus.gui.AvScanResultActivity;

public final class ScanResultClickListener implements View.OnClickListener {
    private AvScanResultActivity activity;

    public ScanResultClickListener(AvScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RateSettings rateSettings = (RateSettings) Settings2.instance.getSection(8);
        // Slot 4 must hold a non-null Integer. Any value other than 1 leaves the settings
        // untouched.
        if (((Integer) rateSettings.getValue(4)).intValue() == 1) {
            rateSettings.setValue(1, Boolean.valueOf(true));
            rateSettings.save();
        }
        this.activity.finish();
    }
}
