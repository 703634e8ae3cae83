/*
 * Screenless activity: on creation it passes its launching intent to
 * WorkProfileProvisioner.startProvisioning and finishes immediately, so it never stays on screen.
 */
package com.evvania.endpoint.androidforwork;

import android.annotation.TargetApi;
import android.os.Bundle;

import app.provisioning.WorkProfileProvisioner;

import com.dorrarex.view.BaseAppCompatActivity;

@TargetApi(26)
public class ProvisioningSuccessActivity extends BaseAppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WorkProfileProvisioner.startProvisioning(getIntent());
        finish();
    }
}
