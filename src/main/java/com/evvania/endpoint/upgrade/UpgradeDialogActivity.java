/*
 * Host activity that shows the upgrade dialog fragment and waits for the result of the install
 * request. Settings come from the app component when the activity is created. A cancelled install
 * clears the installation-ongoing flag before the activity closes.
 */
package com.evvania.endpoint.upgrade;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.Settings;

import upgradedialog.UpgradeDialogFragment;

public class UpgradeDialogActivity extends FragmentActivity {

    public static final int DEFAULT_VALUE = 0;

    private static final int REQUEST_CODE_INSTALL = 1002;

    public Settings settings;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for other request codes are ignored here. Any result for the install code closes
        // the activity, and only a cancel also resets the flag.
        if (requestCode == REQUEST_CODE_INSTALL) {
            if (resultCode == RESULT_CANCELED) {
                settings.getUpgradeSettings().edit().setInstallationOngoing(false).commit();
            }
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Settings are resolved before super.onCreate, so the field is already set once the
        // activity's own setup has run.
        settings = (Settings) KisMainIntents.appComponent.settingsProvider.get();
        super.onCreate(bundle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Skips adding the dialog when the fragment manager already holds one, for example one
        // restored after recreation, so onStart never stacks a second copy.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UpgradeDialogFragment) {
                return;
            }
        }
        new UpgradeDialogFragment().show(getSupportFragmentManager(), null);
    }
}
