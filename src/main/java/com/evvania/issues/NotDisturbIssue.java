/*
 * Raises a critical anti-theft issue when three things are true: a sync is due, the license is
 * inactive or an expired trial, and Do Not Disturb or silent mode is on without notification
 * policy access for the app. Devices using managed configurations never get it. Solving opens the
 * system screen where notification policy access is granted.
 */
package com.evvania.issues;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.licensing.LicenseType;

import app.license.LicenseController;
import app.license.LicenseManager;
import app.license.LicenseStatus;
import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;
import app.util.LicenseUtils;

@TargetApi(23)
public class NotDisturbIssue extends AbstractIssue {

  @Nullable
  public static NotDisturbIssue createIfNeeded(Context context, SyncListener syncListener, LicenseController licenseController, ManagedConfigurationsController managedConfigurationsController) {
    if(((GalreVanController) managedConfigurationsController).isUsingManagedConfigurations()) {
      return null;
    }
    LicenseStatus licenseInfo = ((LicenseManager) licenseController).licenseInfo;
    // Either an expired trial or any license that LicenseUtils reports as inactive satisfies the
    // license condition. For example, an active paid license with a sync due yields null.
    boolean expiredTrial = licenseInfo.getLicenseType() == LicenseType.Trial && licenseInfo.isExpired();
    if (((SyncManager) syncListener).isSyncDue() && (expiredTrial || !LicenseUtils.isLicenseActive(licenseInfo)) && isNotDisturbActive(context)) {
      return new NotDisturbIssue();
    }
    return null;
  }

  private NotDisturbIssue() {
    super("com.evvania.issues.NotDisturbIssue", IssueType.Critical);
  }

  public static boolean isNotDisturbActive(Context context) {
    // Below Android 6 (M) the interruption filter and policy access calls are unavailable, so the
    // check reports false.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return false;
    }
    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    // Starts true, so with filter ALL and a ringer that is not silent the method returns false.
    // Only a restrictive filter or a silent ringer makes the result depend on policy access.
    boolean hasNoAccess = true;
    final int filter = mNotificationManager.getCurrentInterruptionFilter();
    if (filter == NotificationManager.INTERRUPTION_FILTER_NONE ||
        filter == NotificationManager.INTERRUPTION_FILTER_ALARMS ||
        filter == NotificationManager.INTERRUPTION_FILTER_PRIORITY ||
        filter == NotificationManager.INTERRUPTION_FILTER_UNKNOWN ||
        am.getRingerMode() == AudioManager.RINGER_MODE_SILENT
    ) {
      // In that case the result is the opposite of the grant: access granted returns false, and
      // access not granted returns true.
      hasNoAccess = mNotificationManager.isNotificationPolicyAccessGranted();
    }
    return !hasNoAccess;
  }

  @Override
  public int getTitleRes() {
    return StringResourceIds.issues_ignore_not_disturb_title;
  }

  @Override
  public int getDescriptionRes() {
    return StringResourceIds.issues_ignore_not_disturb_description;
  }

  @Override
  public int getSolveButtonRes() {
    return StringResourceIds.issue_solve_button_allow;
  }

  @Override
  public FunctionalArea getFunctionalArea() {
    return FunctionalArea.AntiTheft;
  }

  @Override
  public IssueCategory getCategory() {
    return IssueCategory.DangerousSettings;
  }

  @Override
  public void solve(FragmentActivity activity) {
    // Opens the system screen for notification policy access, the grant that makes
    // isNotDisturbActive return false.
    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
    activity.startActivity(intent);
  }

}
