/*
 * Activity that passes the locked package and the exclusion and close-if-service flags from its
 * own intent to OnScreenService.startOverlay, then finishes without showing any layout.
 */
package com.evvania.endpoint.appfiltering.gui;

import android.app.Activity;
import android.os.Bundle;

public class OnScreenStartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnScreenService.startOverlay(this,
                getIntent().getStringExtra("app_lock_activity_package"),
                getIntent().getBooleanExtra("app_lock_allow_exclusion", false),
                getIntent().getBooleanExtra("app_lock_allow_close_if_service", false));
        finish();
    }
}
