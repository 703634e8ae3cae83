/*
 * Raises a critical synchronization issue when repeated security center connection failures have
 * been recorded and the device has never synced successfully. Several cases are excluded: devices
 * using managed configurations, devices with a workspace known to HdsSyncer, and devices whose
 * endpoint settings are user defined. Solving opens KesSyncProgressActivity.
 */
package com.evvania.issues;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.evvania.endpoint.EndpointSettings;
import com.evvania.endpoint.KesSyncProgressActivity;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.kmsshared.settings.Settings;

import app.hds2.HdsSyncer;
import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;

public class TooManySecurityCenterConnectionFailsIssue extends AbstractIssue {

  @Nullable
  public static TooManySecurityCenterConnectionFailsIssue createIfNeeded(Settings settings, SyncListener syncListener, EndpointSettings endpointSettings, ManagedConfigurationsController managedConfigurationsController, HdsSyncer hdsSyncManager) {
    // Evaluated left to right with short-circuiting. Once hasSuccessfulSync is true the factory
    // returns null even if the failure flag is still set, for example after one earlier successful
    // sync.
    if(!((GalreVanController) managedConfigurationsController).isUsingManagedConfigurations() &&
        !hdsSyncManager.hasWorkspace() &&
        endpointSettings.isNotUserDefined() &&
        settings.getAdministrationSettings().isTooManySecurityCenterConnectionFails() &&
        !((SyncManager) syncListener).hasSuccessfulSync()) {

      return new TooManySecurityCenterConnectionFailsIssue();
    }
    return null;
  }

  private TooManySecurityCenterConnectionFailsIssue() {
    super("com.evvania.issues.TooManySecurityCenterConnectionFailsIssue", IssueType.Critical);
  }

  @Override
  public int getTitleRes() {
    return StringResourceIds.issue_too_many_security_center_connection_fails_title;
  }

  @Override
  public int getDescriptionRes() {
    return StringResourceIds.issue_too_many_security_center_connection_fails_description;
  }

  @Override
  public int getSolveButtonRes() {
    return StringResourceIds.issue_solve_button_synchronize;
  }

  @Override
  public FunctionalArea getFunctionalArea() {
    return FunctionalArea.Synchronization;
  }

  @Override
  public IssueCategory getCategory() {
    return IssueCategory.Sync;
  }

  @Override
  public void solve(FragmentActivity activity) {
    // Starts the sync progress screen with no extras; the issue holds no state to pass.
    activity.startActivity(new Intent(activity, KesSyncProgressActivity.class));
  }

}
