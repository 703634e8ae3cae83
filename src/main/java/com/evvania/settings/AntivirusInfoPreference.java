/*
 * Shows a configured alert message on a preference row only while the real-time antivirus monitor
 * is disabled. The constructor reads the alert text from the Preference styleable attributes and
 * sets a custom layout. onBindView reads the current monitor mode from the shared settings on each
 * bind, and switches the alert view on or off before the base class binds the rest of the row.
 */
package com.evvania.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.view.StyleableResources;
import com.evvania.KisMainIntents;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.antivirus.rtp.MonitorMode;
import com.evvania.kmsshared.settings.Settings;
import app.strings.StringUtils2;

public class AntivirusInfoPreference extends Preference {

    public final Settings settings = KisMainIntents.appComponent.settingsProvider.get();

    public final String alertText;

    public AntivirusInfoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(LayoutIds.kes_preference);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.Preference, 0, 0);
        // Null when the attribute is absent from the preference's XML.
        this.alertText = a.getString(StyleableResources.Preference_alert);
        a.recycle();
    }

    @Override
    public final void onBindView(View view) {
        View alertView = view.findViewById(ViewIds.alertView);
        // A layout without an alert view returns early, so the base class binding below is also
        // skipped for it.
        if (alertView == null) {
            return;
        }
        if (settings.getAntivirusSettings().getMonitorMode() == MonitorMode.Disabled) {
            // With a null or empty alert text, the alert view keeps whatever visibility it already
            // had.
            if (StringUtils2.isNotEmpty(this.alertText)) {
                TextView textView = (TextView) view.findViewById(ViewIds.alertText);
                textView.setText(alertText);
                alertView.setVisibility(View.VISIBLE);
            }
        } else {
            alertView.setVisibility(View.GONE);
        }
        super.onBindView(view);
    }

}
