/*
 * Raises a critical web-filter issue when four conditions hold: anti-phishing is licensed,
 * anti-phishing is enabled, KSN is enabled, and battery saver is on while the app is not exempt
 * from battery optimizations. Solving starts RequestPowerSaverPermissionActivity, which asks the
 * system for that exemption. isPowerSaveActive is shared with that activity, which uses it to
 * decide whether to ask at all.
 */
package com.evvania.issues;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.licensing.LicensedAction;

import app.intents.IntentHelper;
import alvebex.CloudCheckProvider;
import alvebex.KsnController;
import app.license.LicenseController;
import app.license.LicenseManager;

@TargetApi(23)
public final class PowerModeIssue extends AbstractIssue {

  @Nullable
  public static PowerModeIssue createIfNeeded(Context context, SettingsProvider settingsProvider,
      LicenseController licenseController, CloudCheckProvider cloudCheckProvider) {
    // Reads whether anti-phishing is a licensed action from the license manager's current status.
    boolean isIDPAllowed = ((LicenseManager) licenseController).licenseInfo.isActionAllowed(LicensedAction.AntiPhishing);
    boolean isIDPEnabled = settingsProvider.getAntiPhishingSettings().isWebFilterEnabled();
    boolean isKsnActive = ((KsnController) cloudCheckProvider).isKsnEnabled();
    // All four conditions must hold, and the power check runs last. For example, a disabled web
    // filter yields null even in battery saver.
    if (isIDPAllowed && isIDPEnabled && isKsnActive && isPowerSaveActive(context)) {
      return new PowerModeIssue();
    } else {
      return null;
    }
  }

  private PowerModeIssue() {
    super("com.evvania.issues.PowerModeIssue", IssueType.Critical);
  }

  public static boolean isPowerSaveActive(Context context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return false;
    }
    String packageName = context.getApplicationContext().getPackageName();
    PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    boolean hasNoAccess = true;
    // Either an optimization exemption for this package or battery saver being off clears the
    // flag. The result is true only when saver is on and no exemption is held.
    if (powerManager.isIgnoringBatteryOptimizations(packageName) || !powerManager.isPowerSaveMode()) {
      hasNoAccess = false;
    }
    return hasNoAccess;
  }

  @Override
  public int getTitleRes() {
    return StringResourceIds.issues_ignore_powersaving_title;
  }

  @Override
  public int getDescriptionRes() {
    return StringResourceIds.issues_ignore_powersaving_description;
  }

  @Override
  public int getSolveButtonRes() {
    return StringResourceIds.issue_solve_button_allow;
  }

  @Override
  public FunctionalArea getFunctionalArea() {
    return FunctionalArea.WebFilter;
  }

  @Override
  public IssueCategory getCategory() {
    return null;
  }

  @Override
  public void solve(FragmentActivity activity) {
    // This version guard matches the one in isPowerSaveActive; below Android 6 solving does
    // nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Intent intent = new Intent(activity, RequestPowerSaverPermissionActivity.class);
      IntentHelper.ensureNewTask(activity, intent);
      activity.startActivity(intent);
    }
  }

}
