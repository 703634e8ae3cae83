/*
 * Reports, as a critical issue, that permissions the app depends on are not granted. The factory
 * decides whether an issue is needed and which concrete subclass to build: one for devices under
 * managed configurations, another otherwise. Each subclass supplies the list of missing permission
 * names. The description is built from that list, and equality and hashing use the description, so
 * the same issue with a different set of missing permissions counts as a different issue.
 */
package com.evvania.issues;

import android.os.Build;

import androidx.annotation.Nullable;

import com.dorrarex.view.StringResourceIds;
import com.evvania.endpoint.DeviceIdProvider;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.endpoint.androidforwork.AndroidForWorkManager;
import com.evvania.endpoint.androidforwork.ProfileSyncMarker;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.permissions.PermissionChecker;
import com.evvania.permissions.PermissionListener;
import com.evvania.permissions.Tag;

import app.device.DeviceInfo;
import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;

import java.util.Iterator;
import java.util.List;

public abstract class MissingCriticalPermissionsIssue extends AbstractIssue {

  @Nullable
  public static MissingCriticalPermissionsIssue create(SyncListener syncListener,
                                                       ManagedConfigurationsController managedConfigurationsController,
                                                       SettingsProvider settingsProvider,
                                                       ProfileSyncMarker profileSyncMarker,
                                                       PermissionListener permissionListener,
                                                       DeviceInfo deviceInfo,
                                                       WorkProfileInfoProvider workProfileInfoProvider) {
    // Under managed configurations only the CriticalForManagedConfigurations tag is checked, and
    // the sync and all-files checks below are skipped. A granted tag means no issue.
    if (((GalreVanController) managedConfigurationsController).isUsingManagedConfigurations()) {
      PermissionChecker permissionChecker = (PermissionChecker) permissionListener;
      if (!permissionChecker.isTagGranted(Tag.CriticalForManagedConfigurations)) {
        return new MissingCriticalPermissionsIssueForManagedConfigurations(permissionChecker);

      } else {
        return null;
      }
    }

    // On Android 11+ a created work profile also needs the all-files access permission
    boolean manageAllFilesAccessPermissionIsMissing = false;
    // The all-files check runs only when all three conditions hold, including that the app is not
    // the profile owner; otherwise the flag stays false.
    if (((DeviceIdProvider) deviceInfo).isSdkAtLeast(Build.VERSION_CODES.R)
            && !workProfileInfoProvider.isProfileOwner()
            && settingsProvider.getAndroidForWorkSettings().isProfileCreated()) {

      manageAllFilesAccessPermissionIsMissing =
              !((AndroidForWorkManager) profileSyncMarker).checkManageAllFilesPermission();
    }

    PermissionChecker permissionChecker = (PermissionChecker) permissionListener;
    // Evaluates as A || (B && C) || D, because && binds tighter. An issue is raised if the
    // IssueMissingCritical tag is missing, or if a sync is due and the sync-check tag is missing,
    // or if all-files access is missing. For example, both tags granted, sync due and all-files
    // access granted gives null.
    if (!permissionChecker.isTagGranted(Tag.IssueMissingCritical) || ((SyncManager) syncListener).isSyncDue() && !permissionChecker.isTagGranted(Tag.IssueMissingCriticalWithSyncCheck) || manageAllFilesAccessPermissionIsMissing) {
      return new MissingCriticalPermissionsIssueForKsc(syncListener, permissionChecker, manageAllFilesAccessPermissionIsMissing);

    } else {
      return null;
    }
  }

  public MissingCriticalPermissionsIssue() {
    super("com.evvania.issues.MissingCriticalPermissionsIssue", IssueType.Critical);
  }

  @Override
  public int getTitleRes() {
    return StringResourceIds.issue_missing_critical_permissions_title;
  }

  @Override
  public int getDescriptionRes() {
    return StringResourceIds.issue_missing_critical_permissions_description;
  }

  @Override
  public String getDescription() {
    StringBuilder builder = new StringBuilder();
    // Joins the missing permission names with ", ", so [Camera, Storage] becomes "Camera,
    // Storage"; an empty list gives an empty string.
    Iterator iterator = getMissingPermissions().iterator();
    while (iterator.hasNext()) {
      builder.append((CharSequence) iterator.next());
      if (iterator.hasNext()) {
        builder.append(", ");
      }
    }
    // The joined list is passed as the format argument of the description string.
    return context.getString(StringResourceIds.issue_missing_critical_permissions_description, builder.toString());
  }

  public abstract List getMissingPermissions();

  @Override
  public int getSolveButtonRes() {
    return StringResourceIds.issue_solve_button_allow;
  }


  @Override
  public boolean equals(Object o) {
    // After the inherited comparison, the formatted descriptions must also match, so issues
    // listing different missing permissions are unequal.
    return super.equals(o) && getDescription().equals(((MissingCriticalPermissionsIssue)o).getDescription());
  }

  @Override
  public int hashCode() {
    // Rebuilds the description on each call, so the hash follows the current list of missing
    // permissions.
    int result = id.hashCode() * 31;
    return getDescription().hashCode() + result;
  }

  @Override
  public IssueCategory getCategory() {
    return IssueCategory.DangerousSettings;
  }

  @Override
  public FunctionalArea getFunctionalArea() {
    return FunctionalArea.DeviceSecurity;
  }

}
