/*
 * Reports apps still waiting to be scanned when the trial has expired or no license is active, as
 * a warning whose title shows the count. checkNewApps decides whether the issue exists, and the
 * constructor pulls the context, settings provider, license controller and scanner from the
 * application component. Solving starts a quick manual scan if scanning is licensed and otherwise
 * opens the licensing screen.
 */
package com.evvania.antivirus.issues;

import app.antivirus.AntivirusScanner;
import app.antivirus.AntivirusScanManager;

import app.common.CommonUtils;

import app.license.LicenseController;
import app.license.LicenseManager;
import app.license.LicenseStatus;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.dorrarex.view.StringResources;
import com.evvania.KisMainIntents;
import com.evvania.antivirus.scan.AntivirusScanType;
import com.evvania.antivirus.scan.ScanInitiatorType;
import com.evvania.issues.AbstractIssue;
import com.evvania.issues.FunctionalArea;
import com.evvania.issues.IssueCategory;
import com.evvania.issues.IssueType;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.licensing.LicenseType;
import com.evvania.licensing.LicensedAction;

import app.core3.ApplicationComponent;

import app.util.LicenseUtils;

import java.io.File;

public final class AntivirusNewAppsToScanIssue extends AbstractIssue {

    /**
     * Used both to pick the plural form of the title and as the number shown in it.
     */
    public final int newAppsCount;

    public final LicenseController license;
    public final AntivirusScanner scanner;

    public AntivirusNewAppsToScanIssue(int newAppsCount) {
        super(AntivirusNewAppsToScanIssue.class.getName(), IssueType.Warning);
        ApplicationComponent appComponent = KisMainIntents.appComponent;
        Context context = appComponent.applicationModule.context;
        CommonUtils.checkNotNull(context);
        this.context = context;
        this.settingsProvider = (SettingsProvider) appComponent.settingsProviderProvider.get();
        this.license = (LicenseController) appComponent.licenseControllerProvider.get();
        this.scanner = (AntivirusScanner) appComponent.antivirusScannerProvider.get();
        this.newAppsCount = newAppsCount;
    }

    /**
     * Returns an issue only when there is at least one new app and the license is either an
     * expired trial or has no active license. For example, 3 new apps under an expired trial give
     * an issue, while 0 apps always give null.
     */
    public static AntivirusNewAppsToScanIssue checkNewApps(LicenseController licenseController, int newAppsCount) {
        LicenseStatus licenseStatus = ((LicenseManager) licenseController).licenseInfo;
        boolean isTrialExpired = licenseStatus.getLicenseType() == LicenseType.Trial && licenseStatus.isExpired();
        if ((isTrialExpired || !LicenseUtils.hasActiveLicense(licenseStatus)) && newAppsCount > 0) {
            return new AntivirusNewAppsToScanIssue(newAppsCount);
        }
        return null;
    }

    @Override
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_scan;
    }

    @Override
    public final IssueCategory getCategory() {
        return IssueCategory.AntivirusNewObjectsToScan;
    }

    @Override
    public final int getTitleRes() {
        // 0 means there is no title resource; getTitle builds the text instead.
        return 0;
    }

    @Override
    public final CharSequence getTitle() {
        // newAppsCount is passed twice, once to choose the quantity form and once as the format
        // argument. A count of 1 selects the singular form, and 5 selects the plural form showing
        // 5.
        return context.getResources().getQuantityString(StringResources.issue_antivirus_new_apps_to_scan_title, newAppsCount, newAppsCount);
    }

    @Override
    public final void solve(FragmentActivity activity) {
        LicenseStatus licenseStatus = ((LicenseManager) license).licenseInfo;
        if (licenseStatus.isActionAllowed(LicensedAction.AntivirusScan)) {
            // The scanner from the component must be an AntivirusScanManager, or this cast throws
            // ClassCastException.
            AntivirusScanManager scanManager = (AntivirusScanManager) scanner;
            // Passes the root path File.separator and records the scan as manually initiated.
            scanManager.startScan(AntivirusScanType.Quick, File.separator, ScanInitiatorType.ManualScan);
        } else {
            CommonUtils.openLicensing(activity, CommonUtils.getLicensingScreen(licenseStatus));
        }
    }

    @Override
    public final int getDescriptionRes() {
        return StringResourceIds.issue_antivirus_new_apps_to_scan_description;
    }

    @Override
    public final FunctionalArea getFunctionalArea() {
        return FunctionalArea.Antivirus;
    }
}
