/*
 * Lists the kinds of compliance policy. Each constant carries a @FieldBinding number and the
 * string resource of its violation title. The violation-issue accessors derive the id, icon and
 * button texts from the constant. Only the forbidden-apps and mandatory-apps constants override
 * trySolveViolationIssue to open the apps screen. Every other constant does nothing when asked to
 * solve.
 */
package com.evvania.endpoint.compliance;

import android.content.Context;
import android.app.Activity;

import com.evvania.R;

import unnamed.FieldBinding;

public enum PolicyType {

	@FieldBinding(0) AntivirusEnabled(
		R.string.compliance_issue_antivirus_disabled
	),

	@FieldBinding(1) AntivirusBasesUpdated(
		R.string.compliance_issue_antivirus_bases_not_updated
	),

	@FieldBinding(2) AppControlForbiddenAppsNotInstalled(
		R.string.compliance_issue_app_control_installed_forbidden_apps
	) {
		@Override
		public final void trySolveViolationIssue(Activity activity) {
			AppsActivity.startForbidden(activity);
		}
	},

	@FieldBinding(3) AppControlAppsFromForbiddenCategoriesNotInstalled(
		R.string.compliance_issue_app_control_installed_apps_from_forbidden_categories
	),

	@FieldBinding(4) AppControlAllMandatoryAppsInstalled(
		R.string.compliance_issue_app_control_mandatory_apps_not_installed
	) {
		@Override
		public final void trySolveViolationIssue(Activity activity) {
			AppsActivity.startMissing((Context) activity);
		}
	},

	@FieldBinding(5) CorporateSecurityOsUpdated(
		R.string.compliance_issue_corporate_os_not_updated
	),

	@FieldBinding(6) CorporateSecurityRegularSync(
		R.string.compliance_issue_corporate_not_regular_sync
	),

	@FieldBinding(7) CorporateSecurityOsNotRooted(
		R.string.compliance_issue_corporate_os_rooted
	),

	@FieldBinding(8) CorporateSecurityPasswordIsOk(
		R.string.compliance_issue_corporate_password_not_ok
	),

	@FieldBinding(9) AppVersionOutdated(
		R.string.compliance_issue_app_version_outdated_title
	),

	@FieldBinding(10) SimCardComplianceRequired(
		R.string.compliance_issue_sim_card_compliance_violated_sim_card_removed
	),

	@FieldBinding(11) GeofenceBreached(
		R.string.compliance_issue_geofence_breach_user_outside_title
	),

	@FieldBinding(12) LocationPermissionsMissing(
		R.string.compliance_issue_location_permissions_missing_title
	),

	/**
	 * Bound to -1 and titled with the generic issue text. Policy.isViolated has no case for it and
	 * throws.
	 */
	@FieldBinding(-1) Incorrect(
		R.string.compliance_issue_title
	);

	private final int mViolationIssueTitleResId;

	PolicyType(int violationTitleResId) {
		mViolationIssueTitleResId = violationTitleResId;
	}

	public int getViolationIssueTitleResId() {
		return mViolationIssueTitleResId;
	}

	/**
	 * No constant overrides this, so every type reports -1.
	 */
	public int getViolationIssueIconResId() {
		return -1;
	}

	/**
	 * The id is the constant's name, so renaming a constant changes the id of its issue.
	 */
	public String getViolationIssueId() {
		return name();
	}

	/**
	 * A no-op by default. The two app-control overrides are the only constants that act.
	 */
	public void trySolveViolationIssue(Activity activity) {
	}

	/**
	 * The text of the button that solves the violation: the two app-control types open their
	 * apps screen (uninstall the forbidden apps, install the mandatory ones); 0 for the others.
	 */
	public int getSolveButtonText() {
		switch (this) {
			case AppControlForbiddenAppsNotInstalled:
				return R.string.issue_solve_button_uninstall;
			case AppControlAllMandatoryAppsInstalled:
				return R.string.issue_solve_button_install;
			default:
				return 0;
		}
	}

	/** The text of the issue's additional solve action: the same screen as the solve button. */
	public int getAdditionalSolveButtonText() {
		return getSolveButtonText();
	}

	/**
	 * Runs the same action as the main solve button, so both open the same screen.
	 */
	public void trySolveViolationIssueAdditional(Activity activity) {
		trySolveViolationIssue(activity);
	}
}
