/*
 * Groups several app-control issues about missing applications into one warning. Two values drive
 * it: whether the apps are mandatory or recommended, and whether they are absent or at the wrong
 * version. That pair picks the title and description strings, and solving hands the same pair to
 * the apps screen. Equality and hashing include the pair, so two groups that differ only in type
 * or reason are not equal.
 */
package com.evvania.issues;

import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.evvania.endpoint.appfiltering.MissingApp;
import com.evvania.endpoint.compliance.appcontrol.AppsActivity;
import com.evvania.issues.MissingApplicationIssue.MissingAppType;

import java.util.List;

public class MissingAppGroupIssue extends AppControlGroupIssue {
  public final MissingAppType appType;
  public final MissingApp.Reason reason;

  public MissingAppGroupIssue(String tag, MissingAppType appType, List issues, MissingApp.Reason reason) {
    super(tag, IssueType.Warning, issues);
    this.appType = appType;
    this.reason = reason;
  }

  @Override
  public int getTitleRes() {
    // Any reason other than NotInstalled, including null, selects the wrong-version strings, and
    // any type other than Mandatory selects the recommended ones. For example, Recommended with a
    // wrong-version reason yields issues_group_recommended_apps_wrong_version_title.
    boolean firstReason = reason == MissingApp.Reason.NotInstalled;
    if(MissingAppType.Mandatory == appType) {
      return firstReason ? StringResourceIds.issues_group_mandatory_apps_not_installed_title : StringResourceIds.issues_group_mandatory_apps_wrong_version_title;
    }
    return firstReason ? StringResourceIds.issues_group_recommended_apps_not_installed_title : StringResourceIds.issues_group_recommended_apps_wrong_version_title;
  }

  @Override
  public int getDescriptionRes() {
    // Uses the same two-way choice as getTitleRes, so the title and description always describe
    // the same case.
    boolean firstReason = reason == MissingApp.Reason.NotInstalled;
    if(MissingAppType.Mandatory == appType) {
      return firstReason ? StringResourceIds.issues_group_mandatory_apps_not_installed_description : StringResourceIds.issues_group_mandatory_apps_wrong_version_description;
    }
    return firstReason ? StringResourceIds.issues_group_recommended_apps_not_installed_description : StringResourceIds.issues_group_recommended_apps_wrong_version_description;  }

  @Override
  public int getSolveButtonRes() {
    return StringResourceIds.issues_group_solve_button_title;
  }

  @Override
  public void solve(FragmentActivity activity) {
    // Passes the same type and reason that chose the texts, so the launched screen receives the
    // pair this group was built for.
    AppsActivity.launchMissingApps(activity, appType, reason);
  }

  @Override
  public FunctionalArea getFunctionalArea() {
    return FunctionalArea.AppControl;
  }

  @Override
  public IssueCategory getCategory() {
    return IssueCategory.AppControlPolicy;
  }

  @Override
  public boolean equals(Object o) {
    if(this == o) {
      return true;
    }
    if(o == null || getClass() != o.getClass()) {
      return false;
    }
    // The inherited comparison runs first; type and reason are compared only if it matches.
    if(!super.equals(o)) {
      return false;
    }

    MissingAppGroupIssue that = (MissingAppGroupIssue)o;

    if(appType != that.appType) {
      return false;
    }
    return reason == that.reason;

  }

  @Override
  public int hashCode() {
    // Combines the inherited id hash with the type and reason hashes, treating null as 0. The type
    // and reason terms are added, not multiplied, after the id term.
    int result = id.hashCode() * 31;
    result = result + (appType != null ? appType.hashCode() : 0);
    result = result + (reason != null ? reason.hashCode() : 0);
    return result;
  }
}
