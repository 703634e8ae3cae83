package com.evvania.endpoint.compliance;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Objects;
import com.google.common.collect.Collections2;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.antivirus.MonitorMode;
import com.evvania.kmsshared.Utils;
import com.evvania.rootdetector.RootDetectorController;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import unnamed.AndroidVersionChecker;
import unnamed.AppContext;
import unnamed.AppFilteringPluginApi;
import unnamed.AppFilteringState;
import unnamed.AppUtils;
import unnamed.EnterpriseSettings;
import unnamed.Settings2;

/**
 * A compliance rule received as a DTO. It wraps Policy$Data and decides whether the device
 * currently breaks the rule.
 */
public class Policy implements Serializable {

	private final Policy$Data mData;

	public Policy(DataTransferObject object) throws DataTransferObjectException {
		mData = new Policy$Data();
		AppUtils.readFromDto(mData, object);
	}

	@VisibleForTesting public Policy(Policy$Data data) {
		mData = data;
	}

	public PolicyType getType() {
		return mData.type;
	}

	public boolean isEnabled() {
		return mData.isEnabled;
	}

	 /**
	  * Punishments come out in the set's BY_DELAY order, shortest delay first. The view is
	  * read-only and converts each element through TO_PUNISMENT.
	  */
	 public Collection<Punishment> getPunishments() {
		return Collections.unmodifiableCollection(Collections2.transform(
			mData.punisments, Policy$PunishmentData.TO_PUNISMENT));
	 }

	 /**
	  * Returns true when the rule is broken. The three app-control rules count as met when the
	  * filtering plugin is absent.
	  */
	 public boolean isViolated() {
		AppFilteringPluginApi appFilteringPluginApi =
			(AppFilteringPluginApi) AppContext.getTracker().lookupPlugin("AppFilteringPlugin");
		AppFilteringState filteringState =
			appFilteringPluginApi != null ? appFilteringPluginApi.getFilteringState() : null;
		switch (getType()) {
			case AppControlForbiddenAppsNotInstalled:
				return filteringState != null && !filteringState.getBlackListed().isEmpty();
			case AppControlAppsFromForbiddenCategoriesNotInstalled:
				return filteringState != null && !filteringState.getWhiteListed().isEmpty();
			case AppControlAllMandatoryAppsInstalled:
				return filteringState != null && !filteringState.getMissingApps().isEmpty();
			case AntivirusEnabled:
				return AppContext.getStorage().getMonitorMode() == MonitorMode.Disabled;
			case AntivirusBasesUpdated:
				return Utils.isVirusDbOutdated();
			case CorporateSecurityOsUpdated:
				// Needs additional to be non-null; validate enforces this for this type.
				return !AndroidVersionChecker.isVersionInRange(mData.additional.minOsVersion, mData.additional.maxOsVersion);
			case CorporateSecurityRegularSync: {
				// Unboxes syncIntervalHours; validate rejects a null value for this type.
				int maxSyncHours = mData.additional.syncIntervalHours;
				EnterpriseSettings enterpriseSettings = (EnterpriseSettings) Settings2.instance.getSection(11);
				Date lastSyncDate = (Date) enterpriseSettings.getValue(28);
				// Violated once more than maxSyncHours have passed since the last sync. For
				// example, 24 hours allows 86,400,000 ms, and exactly that much still passes.
				return !(System.currentTimeMillis() - lastSyncDate.getTime() <= TimeUnit.HOURS.toMillis(maxSyncHours));
			}
			case CorporateSecurityOsNotRooted: {
				RootDetectorController rootDetectorController =
					(RootDetectorController) AppContext.getTracker().lookupPlugin("RootDetectorController");
				return rootDetectorController != null && rootDetectorController.detecting;
			}
			case CorporateSecurityPasswordIsOk: {
				return AppUtils.isPasswordPolicyViolated(AppContext.getApplication());
			}
			default:
				// Every PolicyType constant needs a case here, or checking it throws.
				throw new RuntimeException("Unsupported policy type: " + getType());
		}
	}

	public void writeToDto(MutableDataTransferObject object) throws DataTransferObjectException {
		AppUtils.writeToDto(object, mData);
	}

	@Override public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || object.getClass() != getClass()) {
			return false;
		}
		return AppUtils.deepEquals(mData, ((Policy) object).mData);
	}

	@Override public int hashCode() {
		// The class is part of the hash, matching the getClass check in equals, so equal data in a
		// subclass never counts as equal.
		return Objects.hashCode(getClass(), AppUtils.computeHash(mData));
	}
}
