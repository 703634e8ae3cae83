/*
 * Models a critical upgrade issue that exists only when an install package and a valid new version
 * are known. Its single entry point is the static factory, and solving it opens the upgrade dialog
 * screen.
 */
package com.evvania.issues;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.evvania.endpoint.upgrade.UpgradeDialogActivity;
import com.evvania.kmsshared.settings.UpgradeSettingsSection;

import common.VersionFormat;
import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;
import app.strings.StringUtils2;

public class UpgradeAvailableIssue extends AbstractIssue {

  /**
   * Returns null unless all three checks pass, so callers must null-check. When managed
   * configurations are in use, no issue is raised even if an upgrade is pending. The controller
   * argument must be a GalreVanController, because it is cast unchecked.
   */
  @Nullable
  public static UpgradeAvailableIssue createIfNeeded(UpgradeSettingsSection upgradeSettings, ManagedConfigurationsController managedConfigurationsController) {
    if(!((GalreVanController) managedConfigurationsController).isUsingManagedConfigurations() &&
        StringUtils2.isNotEmpty(upgradeSettings.getApkPath()) &&
        VersionFormat.isValidVersion(upgradeSettings.getNewVersion())) {
      return new UpgradeAvailableIssue();
    }
    return null;
  }

  /**
   * Private, so instances come only from createIfNeeded.
   */
  private UpgradeAvailableIssue() {
    super("com.evvania.issues.UpgradeAvailableIssue", IssueType.Critical);
  }

  @Override
  public int getTitleRes() {
    return StringResourceIds.issue_upgrade_available_title;
  }

  @Override
  public int getDescriptionRes() {
    return StringResourceIds.issue_upgrade_available_description;
  }

  @Override
  public int getSolveButtonRes() {
    return StringResourceIds.issue_solve_button_install;
  }

  @Override
  public FunctionalArea getFunctionalArea() {
    return FunctionalArea.Updater;
  }

  @Override
  public IssueCategory getCategory() {
    return IssueCategory.Upgrade;
  }

  @Override
  public void solve(FragmentActivity activity) {
    // Starts the dialog with a plain intent carrying no extras.
    activity.startActivity(new Intent(activity, UpgradeDialogActivity.class));
  }
}
