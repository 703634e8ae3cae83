/*
 * Turns the age status of the antivirus databases into an issue, but only when the license allows
 * database updates. Each factory checks one age status and returns either a new issue or null:
 * checkVeryOld yields the Error variant and checkOld the Warning variant. The chosen
 * DatabasesInfoIssueType supplies the issue id, severity and title, while both variants share the
 * description, category, functional area and solve action.
 */
package com.evvania.antivirus.issues;

import app.license.LicenseController;
import app.license.LicenseManager;

import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.evvania.antivirus.AntivirusDatabasesStatus;
import com.evvania.issues.AbstractIssue;
import com.evvania.issues.FunctionalArea;
import com.evvania.issues.IssueCategory;
import com.evvania.issues.IssueType;
import com.evvania.licensing.LicensedAction;

import app.wizard.AccessibilitySettingsHelper;

import app.antivirus2.AvDatabaseAge;

public class AntivirusDatabasesInfoIssue extends AbstractIssue {

    /**
     * The class name plus a suffix, so the warning and error variants report different issue ids.
     */
    public static final String warningId = AntivirusDatabasesInfoIssue.class.getName().concat(".warning");
    public static final String errorId = AntivirusDatabasesInfoIssue.class.getName().concat(".error");
    public final DatabasesInfoIssueType type2;


    /**
     * A null type2 throws NullPointerException inside the super call, before the field is set.
     */
    public AntivirusDatabasesInfoIssue(DatabasesInfoIssueType type2) {
        super(type2.mIssueId, type2.mIssueType);

        this.type2 = type2;
    }

    public static AntivirusDatabasesInfoIssue checkVeryOld(LicenseController licenseController) {
        // The cast assumes the controller is a LicenseManager, and because of the short-circuit
        // the database status is read only when the update action is licensed.
        if (((LicenseManager) licenseController).licenseInfo.isActionAllowed(LicensedAction.AntivirusBasesUpdate)
                && AvDatabaseAge.getStatus() == AntivirusDatabasesStatus.VeryOld) {
            return new AntivirusDatabasesInfoIssue(DatabasesInfoIssueType.Error);
        }
        return null;
    }

    /**
     * Same license check as checkVeryOld but matches only the Old status, so one status reading
     * never yields both variants.
     */
    public static AntivirusDatabasesInfoIssue checkOld(LicenseController licenseController) {
        if (((LicenseManager) licenseController).licenseInfo.isActionAllowed(LicensedAction.AntivirusBasesUpdate)
                && AvDatabaseAge.getStatus() == AntivirusDatabasesStatus.Old) {
            return new AntivirusDatabasesInfoIssue(DatabasesInfoIssueType.Warning);
        }
        return null;
    }

    @Override
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_check;
    }

    @Override
    public final IssueCategory getCategory() {
        return IssueCategory.AntivirusBases;
    }

    @Override
    public final int getTitleRes() {
        return type2.mTitle;
    }

    @Override
    public final void solve(FragmentActivity activity) {
        // Solving does not update the databases itself; it sends the user to the network settings
        // through the helper.
        AccessibilitySettingsHelper.openNetworkSettings(activity);
    }

    @Override
    public final int getDescriptionRes() {
        return StringResourceIds.issue_antivirus_databases_obsolete_description;
    }

    @Override
    public final FunctionalArea getFunctionalArea() {
        return FunctionalArea.BasesUpdate;
    }

    /**
     * Each constant pairs a severity with its title resource and issue id: Warning maps to
     * IssueType.Warning and Error to IssueType.Critical.
     */
    public enum DatabasesInfoIssueType {
        Warning(IssueType.Warning, StringResourceIds.issue_antivirus_databases_obsolete_title_warning, warningId),
        Error(IssueType.Critical, StringResourceIds.issue_antivirus_databases_obsolete_title_error, errorId);

        private final IssueType mIssueType;
        private final int mTitle;
        private final String mIssueId;

        DatabasesInfoIssueType(IssueType issueType, int title, String issueId) {
            mIssueType = issueType;
            mTitle = title;
            mIssueId = issueId;
        }
    }
}
