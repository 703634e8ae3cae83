/*
 * Removes the apps blocked for one ban reason, one after another, with no visible screen of its
 * own. Each step fetches the current blocked list, starts a removal screen for the first package
 * not yet tried, and waits for its result. A success moves on to the next package; any other
 * result ends the activity. The set of packages already tried is kept across recreation through
 * the saved state.
 */
package com.evvania.endpoint.compliance.appcontrol;

import android.content.Intent;
import android.os.Bundle;

import app.core3.ApplicationComponent;

import com.evvania.antivirus.dialogs.RemoveAppInvisibleActivity;
import com.dorrarex.view.BaseAppCompatActivity;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.appfiltering.AppFilteringController;
import com.evvania.endpoint.appfiltering.ApplicationControl;
import com.evvania.endpoint.appfiltering.BlockedAppInfo;
import com.evvania.endpoint.compliance.DefaultComplianceService;
import com.evvania.endpoint.compliance.PolicyObserver;
import com.evvania.events.ScanEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class UninstallForbiddenAppsInvisibleActivity extends BaseAppCompatActivity {

    private static final String PROCESSED_APPS = "processed_apps";
    public static final int DEFAULT_INDEX = 0;

    public PolicyObserver complianceManager;

    public ApplicationControl.BanReason banReason;

    /**
     * Holds packages already sent for removal, so each one is attempted at most once per run even
     * if it stays on the blocked list.
     */
    public HashSet<String> processedPackages = new HashSet<>();

    // Starts removal of the next forbidden app not handled yet, or finishes when none is left.
    public final void removeNextForbiddenApp() {
        // The blocked list is fetched again at each step, so apps removed in the meantime no
        // longer appear.
        final Collection<BlockedAppInfo> apps =
                ((AppFilteringController) ((DefaultComplianceService) complianceManager).getAppFilteringService())
                        .collectBlockedApps(banReason);
        for (BlockedAppInfo app : apps) {
            String packageToUninstall = app.packageName;
            if (!processedPackages.contains(packageToUninstall)) {
                startActivityForResult(RemoveAppInvisibleActivity.createIntent(this, packageToUninstall), 42);
                // The package is marked before any result arrives, so later steps skip it whether
                // or not it was actually removed.
                processedPackages.add(packageToUninstall);
                return;
            }
        }
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 42 comes from this activity's removal screens; a cancel or any other
        // result stops the whole run instead of moving on.
        if (requestCode == 42) {
            if (resultCode == RESULT_OK) {
                removeNextForbiddenApp();
            } else {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ApplicationComponent c = KisMainIntents.appComponent;
        // Both dependencies are assigned before super.onCreate, so they are already set while the
        // base class's onCreate runs.
        activityLifecycleEventEmitter = (ScanEvent) c.scanEventProvider.get();
        complianceManager = (PolicyObserver) c.complianceManagerProvider.get();
        super.onCreate(savedInstanceState);
        banReason = (ApplicationControl.BanReason) getIntent().getSerializableExtra("ban_reason");
        if (savedInstanceState != null) {
            ArrayList<String> processedApps =
                    savedInstanceState.getStringArrayList(PROCESSED_APPS);
            if (processedApps != null) {
                processedPackages = new HashSet<>(processedApps);
            }
        }
        removeNextForbiddenApp();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList(PROCESSED_APPS, new ArrayList<>(processedPackages));
        super.onSaveInstanceState(outState);
    }
}
