package com.evvania.endpoint.compliance;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.LockUtils;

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

/**
 * Actions taken against a device that breaks a policy. canPunish reports whether the action is
 * possible now. punish performs it and returns whether it was carried out.
 */
public enum PunishmentType {

	@FieldBinding(0) RestrictAccessToCorporateMail(
		R.string.compliance_punishment_restrict_access_to_corporate_mail,
		R.string.compliance_punishment_restricted_access_to_corporate_mail,
		false
	) {

		@Override
		public boolean canPunish() {
			AppFilteringPluginApi appFilteringPluginApi =
				(AppFilteringPluginApi) AppContext.getTracker().findPlugin("AppFilteringPlugin");
			return appFilteringPluginApi != null;
		}

		// Lets the TouchDown package through the filter, if one is found, and stores enterprise
		// setting 31. Returns true even when no TouchDown package exists.
		@Override
		public boolean punish() {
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
				enterpriseSettings.setValue(31, true);
				enterpriseSettings.save();
			}
			return true;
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
			appFilteringPluginApi.getFilteringState().save();
			EnterpriseSettings enterpriseSettings = (EnterpriseSettings) Settings2.instance.getSection(11);
			enterpriseSettings.setValue(30, true);
			enterpriseSettings.save();
			return true;
		}
	},

	/**
	 * Built without an active title, so getActiveTitle returns null for Lock, just as it does for
	 * Clean and Wipe.
	 */
	@FieldBinding(2) Lock(
		R.string.compliance_punishment_lock_device,
		false
	) {

		@Override
		public boolean canPunish() {
			return ActivationUtils.isAdminActive(AppContext.getApplication());
		}

		@Override
		public boolean punish() {
			return punishWithReason(null);
		}

		@Override
		public boolean punishWithReason(String reason) {
			if (AppContext.isDebuggable()) {
				AppContext.showToast("Locking...");
				return true;
			}
			return LockUtils.showLockScreen(true, reason, false);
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
			// Debuggable builds only show a toast and return false.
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
			return ActivationUtils.isAdminActive(AppContext.getApplication());
		}

		@Override
		public boolean punish() {
			KMSApplication app = AppContext.getApplication();
			if (AppContext.isDebuggable()) {
				AppContext.showToast("Wiping...");
				return true;
			} else if (ActivationUtils.isAdminActive(app)) {
				DevicePolicyManager dpm = ActivationUtils.getDevicePolicyManager(app);
				// SD cards are wiped first, because wipeData resets the device and nothing after
				// it can be relied on to run.
				DataWiper.wipeSdCards();
				dpm.wipeData(0);
				return true;
			} else {
				return false;
			}
		}
	};

	private final int mIssueTitleResId;
	private final int mActiveTitleResId;
	/**
	 * True only for Clean and Wipe.
	 */
	private final boolean mAffectsSystemSettings;

	PunishmentType(int issueTitleResId, boolean affectsSystemSettings) {
		// -1 marks "no active title"; getActiveTitle turns it into null.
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
		return mActiveTitleResId == -1 ? null : context.getString(mActiveTitleResId);
	}

	/**
	 * Only Lock uses the reason; every other type ignores it and calls punish.
	 */
	public boolean punishWithReason(String reason) {
		return punish();
	}

	public boolean affectsSystemSettings() {
		return mAffectsSystemSettings;
	}

	public abstract boolean canPunish();
	public abstract boolean punish();
}
