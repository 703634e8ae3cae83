/*
 * Raises a critical web-filter issue when the license is not restricted, web filtering is allowed,
 * and the web filter agreement has not been accepted. Solving opens AboutDetailsActivity with the
 * argument 8.
 */
package com.evvania.issues;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.evvania.additional.gui.AboutDetailsActivity;

import app.state.AppState;
import webfilterstate.LicenseState;

public class WebFilterAgreementNotAcceptedIssue extends AbstractIssue {

  @Nullable
  public static WebFilterAgreementNotAcceptedIssue createIfNeeded(AppState state) {
    // The AppState is cast to LicenseState; any other AppState implementation makes this throw
    // ClassCastException.
    final LicenseState licenseInfo = (LicenseState) state;
    // Accepting the agreement is enough by itself to make the factory return null.
    if(!licenseInfo.isRestricted()
        && !licenseInfo.webFilterSettings.isAgreementAccepted()
        && licenseInfo.isWebFilterAllowed()) {
      return new WebFilterAgreementNotAcceptedIssue();
    }
    return null;
  }

  private WebFilterAgreementNotAcceptedIssue() {
    super("com.evvania.issues.WebFilterAgreementNotAcceptedIssue", IssueType.Critical);
  }

  @Override
  public int getTitleRes() {
    return StringResourceIds.issue_web_protection_not_available_title;
  }

  @Override
  public int getDescriptionRes() {
    return StringResourceIds.str_webfilter_agreement_issue;
  }

  @Override
  public int getSolveButtonRes() {
    return StringResourceIds.str_webfilter_accept_agreement;
  }

  @Override
  public FunctionalArea getFunctionalArea() {
    return FunctionalArea.WebFilter;
  }

  @Override
  public IssueCategory getCategory() {
    return IssueCategory.DangerousSettings;
  }

  @Override
  public void solve(FragmentActivity activity) {
    AboutDetailsActivity.start(8, activity);
  }

}
