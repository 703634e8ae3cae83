/*
 * Manage-space screen that shows a message built from the app name and wires its one button to a
 * dispatcher given this activity.
 */
package com.evvania.gui;

import app.dialogs.ClickDispatcher;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.view.BaseAppCompatActivity;
import com.dorrarex.view.StringResourceIds;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;

public class KmsManageSpaceActivity extends BaseAppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        // The window is configured before super.onCreate and before the layout is set.
        configureWindow();
        super.onCreate(bundle);
        setContentView(LayoutIds.manage_space_kts);
        TextView textView = (TextView) findViewById(ViewIds.message);
        String string = getString(StringResourceIds.app_name);
        // The app name fills both format arguments of the message.
        textView.setText(getString(StringResourceIds.str_manage_space_activity_info, new Object[]{string, string}));
        ((Button) findViewById(ViewIds.Button01)).setOnClickListener(new ClickDispatcher(this, 0));
    }
}
