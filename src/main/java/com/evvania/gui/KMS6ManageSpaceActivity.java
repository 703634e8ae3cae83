/*
 * Builds a dialog-themed screen. The theme is set before super.onCreate and before any content
 * exists, the message is a format string with the app name filled into both of its placeholders,
 * and the single button gets a ManageSpaceFinishClickListener built on this activity.
 */
package com.evvania.gui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.evvania.R;

import unnamed.DeviceCapabilities;
import unnamed.ManageSpaceFinishClickListener;

public class KMS6ManageSpaceActivity extends KMSBaseActivity {
    public void onCreate(Bundle bundle) {
        DeviceCapabilities.isLegacy();
        setTheme(R.style.KTSDialog);
        super.onCreate(bundle);
        initContentView(R.layout.manage_space_kts, 0);
        TextView textView = (TextView) findViewById(R.id.message);
        String string = getString(R.string.app_name);
        textView.setText(String.format(getString(R.string.str_manage_space_activity_info), new Object[]{string, string}));
        ((Button) findViewById(R.id.Button01)).setOnClickListener(new ManageSpaceFinishClickListener(this));
    }
}
