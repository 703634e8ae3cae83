/*
 * Raises a warning when the last antivirus scan is more than fourteen days old. The factory
 * compares the stored last scan date with the current clock, and the constructor pulls the
 * context, settings provider and license controller from the shared application component. Solving
 * checks the license again at that moment and opens either the scan screen or the licensing
 * screen.
 */
package com.evvania.antivirus.issues;

import app.license.LicenseController;
import app.license.LicenseManager;
import app.license.LicenseStatus;

import app.core3.ApplicationComponent;

import app.common.CommonUtils;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.ScanActivity;
import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;
import com.evvania.issues.AbstractIssue;
import com.evvania.issues.FunctionalArea;
import com.evvania.issues.IssueCategory;
import com.evvania.issues.IssueType;
import com.evvania.kmsshared.settings.AntivirusSettingsSection;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.licensing.LicensedAction;

import java.util.concurrent.TimeUnit;

public final class AntivirusLastScanIssue extends AbstractIssue {

    /**
     * Kept so that solve reads the license status at the moment the user acts, not when the issue
     * was created.
     */
    public final LicenseController license;

    private AntivirusLastScanIssue() {
        super(AntivirusLastScanIssue.class.getName(), IssueType.Warning);

        // Dependencies are taken from the application component
        ApplicationComponent appComponent = KisMainIntents.appComponent;
        Context context = appComponent.applicationModule.context;
        CommonUtils.checkNotNull(context);
        // context and settingsProvider are not declared here, so they are inherited fields that
        // this constructor fills after the null check.
        this.context = context;
        this.settingsProvider = (SettingsProvider) appComponent.settingsProviderProvider.get();
        this.license = (LicenseController) appComponent.licenseControllerProvider.get();
    }

    public static AntivirusLastScanIssue checkLastScanDate(AntivirusSettingsSection antivirusSettings) {
        long lastScanDate = antivirusSettings.getLastScanDate();
        // The test is strictly greater than 14 days, which is 1,209,600,000 ms. A scan exactly 14
        // days ago yields null, and one 15 days ago yields an issue.
        if (System.currentTimeMillis() - lastScanDate > TimeUnit.DAYS.toMillis(14L)) {
            return new AntivirusLastScanIssue();
        }
        return null;
    }

    @Override
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_scan;
    }

    @Override
    public final IssueCategory getCategory() {
        return null;
    }

    @Override
    public final int getTitleRes() {
        return StringResourceIds.issue_antivirus_last_scan_title;
    }

    @Override
    public final void solve(FragmentActivity activity) {
        LicenseStatus licenseStatus = ((LicenseManager) this.license).licenseInfo;
        if (licenseStatus.isActionAllowed(LicensedAction.AntivirusScan)) {
            Intent intent = new Intent(activity, ScanActivity.class);
            intent.putExtra("tryShowScanTypeSelection", true);
            activity.startActivity(intent);
        } else {
            // When the scan action is not licensed, the user is sent to the licensing screen
            // chosen from the current license status.
            CommonUtils.openLicensing(activity, CommonUtils.getLicensingScreen(licenseStatus));
        }
    }

    @Override
    public final int getDescriptionRes() {
        return StringResourceIds.issue_antivirus_last_scan_description;
    }

    @Override
    public final FunctionalArea getFunctionalArea() {
        return FunctionalArea.Antivirus;
    }
}
