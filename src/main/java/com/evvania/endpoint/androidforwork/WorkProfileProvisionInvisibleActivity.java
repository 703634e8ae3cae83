/*
 * Invisible activity that starts managed-profile provisioning with a freshly created client
 * certificate and closes when provisioning returns. onCreate gets the manager from the application
 * component, checks that provisioning is allowed, and passes the certificate and key to
 * ProvisioningHelper's intent. The requested flag survives recreation through the saved state, so
 * a rotated or restored activity does not start provisioning a second time. Every path ends in
 * finish.
 */
package com.evvania.endpoint.androidforwork;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.core3.ApplicationComponent;
import app.log.AppLog;
import app.logging.Logger2;

import com.dorrarex.view.BaseAppCompatActivity;
import com.evvania.App;
import com.evvania.analytics.application.actions.Analytics;
import com.evvania.events.ScanEvent;
import com.evvania.libadminkit.CertificateEntry;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.Set;

public class WorkProfileProvisionInvisibleActivity extends BaseAppCompatActivity {
    public AndroidForWorkManager workProfileManager;
    public boolean requested;

    /**
     * Static, so it is shared across instances; cleared when the provisioning result arrives.
     */
    public static boolean provisioningInProgress;

    private static final String REQUESTED_KEY = "was_requested_key";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ApplicationComponent component = App.appComponent;
        this.activityLifecycleEventEmitter = (ScanEvent) component.lifecycleEventEmitterProvider.get();
        // Resolved from the component before super.onCreate, so the fields are set before anything
        // the base class does on creation.
        this.workProfileManager = (AndroidForWorkManager) component.androidForWorkManagerProvider.get();

        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.requested = savedInstanceState.getBoolean(REQUESTED_KEY, false);
        }

        boolean provisioningAllowed;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // isProvisioningAllowed exists only from API 24 (N); older versions are treated as
            // allowed.
            provisioningAllowed = ((DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE)).isProvisioningAllowed(DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE);
        } else {
                provisioningAllowed = true;
        }

        if (provisioningAllowed && !requested) {
            try {
                // Blocks this thread until the manager's ready latch opens, and starts the
                // manager's service if it was not started yet.
                CertificateEntry clientCertificate = this.workProfileManager.createClientCertificate();
                Intent createProvisioningIntent = ProvisioningHelper.createProvisioningIntent(this, clientCertificate.certificate, clientCertificate.privateKey);
                // Set before launching so that a save after this point records the request.
                this.requested = true;
                // Request code 42 is the value onActivityResult checks.
                startActivityForResult(createProvisioningIntent, 42);



            } catch (GeneralSecurityException | InterruptedException | IOException exception) {
                String tag = Logger2.tag("WorkProfileProvisionInvisibleActivity");
                // The error is written to every registered log sink before the activity closes.
                Iterator it = ((Set) Logger2.getInstance().sinks).iterator();
                while (it.hasNext()) {
                    ((AppLog) it.next()).error(tag, "Failed to generate client certificate for AFW profile", exception);
                }
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes leave the flag unchanged, but the activity still
        // finishes.
        if (requestCode == 42) {
            provisioningInProgress = false;
            // RESULT_CANCELED counts as the user rejecting profile creation.
            if (resultCode == RESULT_CANCELED) {
                Analytics.AndroidForWork.Usage.rejectedProfileCreation();
            }
        }
        finish();
    }

    @Override
    public final void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putBoolean(REQUESTED_KEY, this.requested);
    }
}
