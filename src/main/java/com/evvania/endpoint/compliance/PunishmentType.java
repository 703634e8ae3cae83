/*
 * Lists the punishments a violated policy can trigger, each with an issue title resource, an
 * optional applied title (-1 when absent) and whether it touches system settings. Every constant
 * implements the no-argument canPunish and punish. The overloads taking a Tracker and Settings
 * fall back to those unless a constant overrides them, as the mail, launch, lock and app-data
 * resets do. The mail and launch restrictions record flags in both the administration settings and
 * enterprise settings 31 and 30, and unpunishIfNeeded clears those same flags. The two app-data
 * resets share clearAppsData.
 */
package com.evvania.endpoint.compliance;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.LockScreenInfo;
import com.evvania.kmsshared.LockScreenType;
import com.evvania.kmsshared.LockUtils;
import com.evvania.kmsshared.Tracker;
import com.evvania.kmsshared.settings.Settings;

import unnamed.ActivationUtils;
import unnamed.AppContext;
import unnamed.AppFilteringPluginApi;
import unnamed.AppFilteringState;
import unnamed.DataWiper;
import unnamed.EnterpriseSettings;
import unnamed.FieldBinding;
import unnamed.ResetDeviceCommand;
import unnamed.Settings2;
import unnamed.TouchDownManager;

import java.util.HashSet;
import java.util.Set;

public enum PunishmentType {

	@FieldBinding(0) RestrictAccessToCorporateMail(
		R.string.compliance_punishment_restrict_access_to_corporate_mail,
		R.string.compliance_punishment_restricted_access_to_corporate_mail,
		false
	) {

		// Applicable only while the app-filtering plugin can be found.
		@Override
		public boolean canPunish() {
			AppFilteringPluginApi appFilteringPluginApi =
				(AppFilteringPluginApi) AppContext.getTracker().findPlugin("AppFilteringPlugin");
			return appFilteringPluginApi != null;
		}

		@Override
		public boolean punish() {
			// Reports success whenever the plugin exists, even when no TouchDown package is found
			// and nothing changes.
			AppFilteringPluginApi appFilteringPluginApi =
				(AppFilteringPluginApi) AppContext.getTracker().findPlugin("AppFilteringPlugin");
			if (appFilteringPluginApi == null) {
				return false;
			}
			AppFilteringState filteringState = appFilteringPluginApi.getFilteringState();
			String touchDownPackage = TouchDownManager.findTouchDownPackage();
			if (touchDownPackage != null) {
				filteringState.allowApp(touchDownPackage);
				EnterpriseSettings enterpriseSettings = (EnterpriseSettings) Settings2.instance.getSection(11);
				// Setting 31 is the flag unpunishIfNeeded clears for this type.
				enterpriseSettings.setValue(31, true);
				enterpriseSettings.save();
			}
			return true;
		}

		/** App control blocks the mail clients while the email restriction is applied. */
		@Override
		public boolean canPunish(Tracker tracker, boolean adminActive) {
			return true;
		}

		@Override
		public PolicyParameters punishWithReason(Tracker tracker, Settings settings, String reason) {
			// Ignores the tracker and reason and only records the flag. The punish(tracker,
			// settings, violations) overload is not overridden, so that path still runs punish().
			settings.getAdministrationSettings().edit().setEmailRestrictionApplied(true).commit();
			return new PolicyParameters(true);
		}
	},

	@FieldBinding(1) ForbidAppsLaunch(
		R.string.compliance_punishment_forbid_apps_launch,
		R.string.compliance_punishment_forbidden_apps_launch,
		false
	) {

		@Override
		public boolean canPunish() {
			AppFilteringPluginApi appFilteringPluginApi =
				(AppFilteringPluginApi) AppContext.getTracker().findPlugin("AppFilteringPlugin");
			return appFilteringPluginApi != null;
		}

		@Override
		public boolean punish() {
			AppFilteringPluginApi appFilteringPluginApi =
				(AppFilteringPluginApi) AppContext.getTracker().findPlugin("AppFilteringPlugin");
			if (appFilteringPluginApi == null) {
				return false;
			}
			// The filtering state is saved before flag 30 is set and stored.
			appFilteringPluginApi.getFilteringState().save();
			EnterpriseSettings enterpriseSettings = (EnterpriseSettings) Settings2.instance.getSection(11);
			enterpriseSettings.setValue(30, true);
			enterpriseSettings.save();
			return true;
		}

		/** App control blocks every app but the system ones while the launch restriction is applied. */
		@Override
		public boolean canPunish(Tracker tracker, boolean adminActive) {
			return true;
		}

		@Override
		public PolicyParameters punishWithReason(Tracker tracker, Settings settings, String reason) {
			// Records the launch restriction in the administration settings. unpunishIfNeeded
			// clears it again.
			settings.getAdministrationSettings().edit().setAppsLaunchRestrictionApplied(true).commit();
			return new PolicyParameters(true);
		}
	},

	@FieldBinding(2) Lock(
		R.string.compliance_punishment_lock_device,
		false
	) {

		@Override
		public boolean canPunish() {
			return ActivationUtils.isDeviceAdminActive(AppContext.getApplication());
		}

		@Override
		public boolean punish() {
			// Goes through punishWithReason, so both entry points share the debug shortcut.
			return punishWithReason(null);
		}

		@Override
		public boolean punishWithReason(String reason) {
			// Debuggable builds only show a toast and report success without locking.
			if (AppContext.isDebuggable()) {
				AppContext.showToast("Locking...");
				return true;
			}
			return LockUtils.showLockScreen(true, reason, false);
		}

		@Override
		public boolean canPunish(Tracker tracker, boolean adminActive) {
			// Decides only from the adminActive value passed in, not by querying ActivationUtils
			// as the no-argument form does.
			return adminActive;
		}

		/** Shows the blocking lock screen with the reason as its text. */
		@Override
		public PolicyParameters punishWithReason(Tracker tracker, Settings settings, String reason) {
			Context context = AppContext.getApplication();
			// The result is enabled whatever the tracker does with the request.
			tracker.showLockScreen(new LockScreenInfo(context.getString(R.string.compliance_punishment_lock_device_applied),
				reason, null, LockScreenType.Block));
			return new PolicyParameters(true);
		}
	},

	@FieldBinding(3) Clean(
		R.string.compliance_punishment_clean_device,
		true
	) {

		@Override
		public boolean canPunish() {
			return true;
		}

		@Override
		public boolean punish() {
			KMSApplication app = AppContext.getApplication();
			// Debuggable builds show a toast and report failure, so nothing is reset.
			if (AppContext.isDebuggable()) {
				AppContext.showToast("Cleaning...");
				return false;
			}
			ResetDeviceCommand.resetSyncSettings(app);
			return true;
		}
	},

	@FieldBinding(4) Wipe(
		R.string.compliance_punishment_wipe_device,
		true
	) {

		@Override
		public boolean canPunish() {
			return ActivationUtils.isDeviceAdminActive(AppContext.getApplication());
		}

		@Override
		public boolean punish() {
			KMSApplication app = AppContext.getApplication();
			if (AppContext.isDebuggable()) {
				AppContext.showToast("Wiping...");
				return true;
			} else if (ActivationUtils.isDeviceAdminActive(app)) {
				DevicePolicyManager dpm = ActivationUtils.getDevicePolicyManager(app);
				// The SD cards are wiped before wipeData, which factory-resets the device.
				DataWiper.wipeSdCards();
				dpm.wipeData(0);
				return true;
			} else {
				return false;
			}
		}
	},

	/**
	 * Clears the data of the one package named under "package_name_key" in the violations.
	 */
	@FieldBinding(5) ResetCertainAppData(
		R.string.compliance_punishment_reset_certain_app_data,
		R.string.compliance_punishment_reset_certain_app_data_applied,
		true
	) {

		@Override
		public boolean canPunish() {
			return ActivationUtils.isDeviceAdminActive(AppContext.getApplication());
		}

		@Override
		public boolean punish() {
			// The plain paths, punish and punishWithReason, always fail for this type. Only the
			// three-argument punish clears data.
			return false;
		}

		@Override
		public PolicyParameters punish(Tracker tracker, Settings settings, ViolationsHolder violations) {
			// A missing key leaves the set empty, and clearAppsData then reports the package-names
			// error.
			Object packageName = violations.violationsByType.get("package_name_key");
			Set<String> packages = new HashSet<>();
			if (packageName != null) {
				packages.add(packageName.toString());
			}
			return clearAppsData(packages);
		}
	},

	/** Clears the data of every installed app except this one. */
	@FieldBinding(6) ResetAllAppsData(
		R.string.compliance_punishment_reset_all_apps_data,
		R.string.compliance_punishment_reset_all_apps_data_applied,
		true
	) {

		@Override
		public boolean canPunish() {
			return ActivationUtils.isDeviceAdminActive(AppContext.getApplication());
		}

		@Override
		public boolean punish() {
			// Passes null tracker and settings and an empty holder. This works because the
			// override below uses none of them.
			return punish(null, null, new ViolationsHolder()).getEnabled();
		}

		@Override
		public PolicyParameters punish(Tracker tracker, Settings settings, ViolationsHolder violations) {
			Context context = AppContext.getApplication();
			Set<String> packages = new HashSet<>();
			for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
				// Leaves this app out, so its own data is never cleared.
				if (!info.packageName.equals(context.getPackageName())) {
					packages.add(info.packageName);
				}
			}
			return clearAppsData(packages);
		}
	},

	/** A punishment the server named with a value this client does not know; it is never applied. */
	@FieldBinding(-1) Incorrect(
		R.string.compliance_issue_title,
		false
	) {

		@Override
		public boolean canPunish() {
			return false;
		}

		@Override
		public boolean punish() {
			return false;
		}
	};

	/**
	 * Resource of the title shown before the punishment is applied.
	 */
	private final int mIssueTitleResId;
	/**
	 * Resource of the title shown once the punishment is applied. -1 means the type has none.
	 */
	private final int mActiveTitleResId;
	private final boolean mAffectsSystemSettings;

	/**
	 * For types without an applied title: the applied title is set to -1.
	 */
	PunishmentType(int issueTitleResId, boolean affectsSystemSettings) {
		this(issueTitleResId, -1, affectsSystemSettings);
	}

	PunishmentType(int issueTitleResId, int activeTitleResId, boolean affectsSystemSettings) {
		mIssueTitleResId = issueTitleResId;
		mActiveTitleResId = activeTitleResId;
		mAffectsSystemSettings = affectsSystemSettings;
	}

	public CharSequence getIssueTitle() {
		return AppContext.getApplication().getString(mIssueTitleResId);
	}

	public String getActiveTitle(Context context) {
		// null when the type has no applied title.
		return mActiveTitleResId == -1 ? null : context.getString(mActiveTitleResId);
	}

	public boolean punishWithReason(String reason) {
		return punish();
	}

	public boolean affectsSystemSettings() {
		return mAffectsSystemSettings;
	}

	/** The issue text telling that this punishment will follow. */
	public int getIssueDescriptionResId() {
		return mIssueTitleResId;
	}

	/** The issue text telling that this punishment is in force; types without one use the issue text. */
	public int getIssuesDescriptionPunishmentAppliedResId() {
		return mActiveTitleResId == -1 ? mIssueTitleResId : mActiveTitleResId;
	}

	/**
	 * Whether the punishment is applied again each time its delay passes (Lock); the others are
	 * applied once per violation and remembered as one-time reactions.
	 */
	public boolean isRepetitive() {
		// Only Lock repeats.
		return this == Lock;
	}

	/** Whether the punishment can be applied now, given the lock screen manager and the admin state. */
	public boolean canPunish(Tracker tracker, boolean adminActive) {
		// The default defers to canPunish(). The mail and launch restrictions override it with
		// true, and Lock overrides it with adminActive.
		return canPunish();
	}

	public PolicyParameters punish(Tracker tracker, Settings settings, ViolationsHolder violations) {
		return new PolicyParameters(punish());
	}

	public PolicyParameters punishWithReason(Tracker tracker, Settings settings, String reason) {
		return new PolicyParameters(punishWithReason(reason));
	}

	/**
	 * Lifts a punishment that no violated policy requires any more: the apps filter stops
	 * forbidding launches or corporate mail. The other punishments leave nothing to lift.
	 */
	public void unpunishIfNeeded(Tracker tracker, Settings settings) {
		// Maps the launch restriction to enterprise setting 30 and the mail restriction to 31,
		// matching what their punish sets. Every other type gets -1 and touches nothing.
		int settingId = this == ForbidAppsLaunch ? 30 : this == RestrictAccessToCorporateMail ? 31 : -1;
		// Each administration flag is cleared and committed only when it is currently set.
		if (this == ForbidAppsLaunch && settings.getAdministrationSettings().isAppsLaunchRestrictionApplied()) {
			settings.getAdministrationSettings().edit().setAppsLaunchRestrictionApplied(false).commit();
		} else if (this == RestrictAccessToCorporateMail && settings.getAdministrationSettings().isEmailRestrictionApplied()) {
			settings.getAdministrationSettings().edit().setEmailRestrictionApplied(false).commit();
		}
		if (settingId != -1) {
			EnterpriseSettings enterpriseSettings = (EnterpriseSettings) Settings2.instance.getSection(11);
			// Any value other than Boolean.TRUE, including null, counts as already cleared. The
			// settings are saved only when something changes.
			if (Boolean.TRUE.equals(enterpriseSettings.getValue(settingId))) {
				enterpriseSettings.setValue(settingId, false);
				enterpriseSettings.save();
			}
		}
	}

	/**
	 * Clears the data of the packages as device or profile owner (Android 9 and later). A failure
	 * carries the message under "error_message_res_id_key" and the packages under
	 * "package_names_to_report_key".
	 */
	static PolicyParameters clearAppsData(Set<String> packages) {
		Context context = AppContext.getApplication();
		int error;
		// clearApplicationUserData needs API 28. The version is tested before emptiness, so on
		// older systems an empty set still reports the version error.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			error = R.string.compliance_punishment_report_reset_apps_data_error_android_version;
		} else if (packages.isEmpty()) {
			error = R.string.compliance_punishment_report_reset_apps_data_error_package_names;
		} else {
			DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			ComponentName admin = DeviceAdminChecker.getAdminComponent(context);
			try {
				for (String packageName : packages) {
					// Each request completes asynchronously on the main executor, and a failure
					// there is only logged. The true result below means the requests were issued,
					// not that data was cleared.
					dpm.clearApplicationUserData(admin, packageName, context.getMainExecutor(),
						(name, succeeded) -> {
							if (!succeeded) {
								Log.w("Compliance", "Failed to clear the data of " + name);
							}
						});
				}
				return new PolicyParameters(true);
			} catch (SecurityException e) {
				error = R.string.compliance_punishment_report_reset_apps_data_error_no_permission;
			}
		}
		PolicyParameters result = new PolicyParameters(false);
		// put takes the value first and the key second. The packages are copied into a new set for
		// the report.
		result.put(error, "error_message_res_id_key");
		result.put(new HashSet<>(packages), "package_names_to_report_key");
		return result;
	}

	/**
	 * Abstract, so every constant must supply both methods.
	 */
	public abstract boolean canPunish();
	public abstract boolean punish();
}
