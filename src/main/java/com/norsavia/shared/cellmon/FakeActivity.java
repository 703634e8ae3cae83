package com.norsavia.shared.cellmon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norsavia.shared.DeviceAdminHelper;

/**
 * Trampoline that opens the device-admin removal screen for a package and closes once that screen
 * returns.
 */
public class FakeActivity extends Activity {
    private static final String TAG = FakeActivity.class.getSimpleName();

    public static final int MODE_OPEN_DEVICE_ADMIN = 1;

    public static final String PARAM_MODE = "PARAM_MODE";
    public static final String PARAM_PACKAGE_NAME = "PACKAGE_NAME";

    @SuppressWarnings("StaticVariableMayNotBeInitialized")
    public static Activity sInstance = null;

    public static Intent newOpenDeviceAdminIntent(Context context, String packageName) {
        Intent intent = new Intent(context, FakeActivity.class);
        intent.putExtra(PARAM_MODE, MODE_OPEN_DEVICE_ADMIN);
        intent.putExtra(PARAM_PACKAGE_NAME, packageName);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing mode reads as 0 and falls to the default branch, which just finishes.
        int mode = getIntent().getIntExtra(PARAM_MODE, 0);

        switch (mode) {
            case MODE_OPEN_DEVICE_ADMIN: {
                String packageName = getIntent().getStringExtra(PARAM_PACKAGE_NAME);
                if (packageName == null) {
                    // Thrown from onCreate, so the activity fails to start without a package name.
                    throw new IllegalArgumentException("For MODE_OPEN_DEVICE_ADMIN packageName must be specified");
                }

                // There is no admin for the package, so there is nothing to remove and the
                // activity closes at once.
                if (DeviceAdminHelper.getDeviceAdminForPackage(this, packageName) == null) {
                    finish();
                } else {
                    Intent removeIntent = DeviceAdminHelper.getRemoveDeviceAdminIntent(this, packageName);
                    removeIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                    removeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // Any result from request 102 ends this activity in onActivityResult.
                    startActivityForResult(removeIntent, 102);
                }
                break;
            }
            default:
                finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes whatever the request or result code.
        finish();
    }
}
