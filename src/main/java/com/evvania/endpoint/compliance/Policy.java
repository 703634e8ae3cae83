/*
 * Policy is a compliance rule held in a Data object that is filled from a DTO and written back
 * through AppUtils. isViolated switches on the rule's type and asks the app-filtering plugin, the
 * antivirus storage, the enterprise settings, the root detector or a PolicyChecker whether the
 * device currently breaks it. Punishments live in a tree set ordered by ComparatorByDelay and are
 * handed out as Punishment objects through TO_PUNISHMENT. Equality and hashing of a Policy go
 * through AppUtils over the whole Data. Data.validate holds the rule that the OS-version and sync
 * types need their Additional block, which isViolated then reads without null checks.
 */
package com.evvania.endpoint.compliance;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Objects;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Sets;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.dorrarex.components.dto.reflection.Parameter;
import com.evvania.antivirus.MonitorMode;
import com.evvania.kmsshared.Utils;
import com.evvania.rootdetector.RootDetectorController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.Comparator;

import unnamed.AndroidVersionChecker;
import unnamed.AppContext;
import unnamed.AppFilteringPluginApi;
import unnamed.AppFilteringState;
import unnamed.AppUtils;
import unnamed.EnterpriseSettings;
import unnamed.PolicyDataFunction;
import unnamed.PunishmentDataFunction;
import unnamed.Settings2;

/**
 * A compliance rule received as a DTO. It wraps Data and decides whether the device
 * currently breaks the rule.
 */
public class Policy implements Serializable {

	/**
	 * The only state of a Policy: every getter reads it, and equals and hashCode compare it.
	 */
	private final Data mData;

	/**
	 * Starts from a Data with its field initializers and hands it to AppUtils.readFromDto together
	 * with the DTO. A DataTransferObjectException from reading reaches the caller and no Policy is
	 * built.
	 */
	public Policy(DataTransferObject object) throws DataTransferObjectException {
		mData = new Data();
		AppUtils.readFromDto(mData, object);
	}

	/**
	 * Takes the given Data as is, without validating it.
	 */
	@VisibleForTesting public Policy(Data data) {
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
	  * read-only and converts each element through TO_PUNISHMENT.
	  */
	 public Collection<Punishment> getPunishments() {
		return Collections.unmodifiableCollection(Collections2.transform(
			mData.punishments, PunishmentData.TO_PUNISHMENT));
	 }

	 /**
	  * The app-filtering plugin is looked up once for every type. When it is missing,
	  * filteringState stays null and the three app-control types report no violation. Types
	  * without a case here (AppVersionOutdated, SimCardComplianceRequired, GeofenceBreached,
	  * LocationPermissionsMissing, Incorrect) end in the RuntimeException.
	  */
	 public boolean isViolated() {
		AppFilteringPluginApi appFilteringPluginApi =
			(AppFilteringPluginApi) AppContext.getTracker().lookupPlugin("AppFilteringPlugin");
		AppFilteringState filteringState =
			appFilteringPluginApi != null ? appFilteringPluginApi.getFilteringState() : null;
		switch (getType()) {
			case AppControlForbiddenAppsNotInstalled:
				// Each app-control type counts as violated as soon as its collection in the
				// filtering state has at least one entry.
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
				// Violated when the version checker reports the device outside the min..max range.
				// additional must not be null, and Data.validate rejects this type without it.
				return !AndroidVersionChecker.isVersionInRange(mData.additional.minOsVersion, mData.additional.maxOsVersion);
			case CorporateSecurityRegularSync: {
				// Unboxes syncIntervalHours, which Data.validate requires for this type. Example:
				// with 24 hours the limit is 86,400,000 ms. A last sync 25 hours ago gives
				// 90,000,000 ms, which is over the limit, so the rule is violated. Exactly 24
				// hours still passes, because the test is <=.
				int maxSyncHours = mData.additional.syncIntervalHours;
				EnterpriseSettings enterpriseSettings = (EnterpriseSettings) Settings2.instance.getSection(11);
				Date lastSyncDate = (Date) enterpriseSettings.getValue(28);
				return !(System.currentTimeMillis() - lastSyncDate.getTime() <= TimeUnit.HOURS.toMillis(maxSyncHours));
			}
			case CorporateSecurityOsNotRooted: {
				RootDetectorController rootDetectorController =
					(RootDetectorController) AppContext.getTracker().lookupPlugin("RootDetectorController");
				// Violated only while the controller plugin exists and its detecting flag is true.
				return rootDetectorController != null && rootDetectorController.detecting;
			}
			case CorporateSecurityPasswordIsOk: {
				// The password rule is judged by a PolicyChecker built over the same Data.
				return new PolicyChecker(mData).isViolated();
			}
			default:
				throw new RuntimeException("Unsupported policy type: " + getType());
		}
	}

	/**
	 * Writes the same Data back out, so reading and writing go through one field mapping.
	 */
	public void writeToDto(MutableDataTransferObject object) throws DataTransferObjectException {
		AppUtils.writeToDto(object, mData);
	}

	@Override public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		// Compares exact classes, so a Policy and an instance of a subclass are never equal.
		if (object == null || object.getClass() != getClass()) {
			return false;
		}
		return AppUtils.deepEquals(mData, ((Policy) object).mData);
	}

	@Override public int hashCode() {
		// Folds the class into the hash, as equals does with its class check.
		return Objects.hashCode(getClass(), AppUtils.computeHash(mData));
	}

	public static class Data implements Serializable {

		public static final Function<Data, Policy> TO_POLICY = new PolicyDataFunction();

		@Parameter(value = "Type", required = true)
		public PolicyType type;
		@Parameter("Enabled")
		public boolean isEnabled = true;
		@Parameter("Data")
		public Additional additional;
		/**
		 * The default set is a TreeSet ordered by BY_DELAY, so iteration runs shortest delay
		 * first. Two punishments with equal delay and type count as one, even when their package
		 * or progress differ.
		 */
		@Parameter(value = "Punishments", itemType = PunishmentData.class)
		public Set<PunishmentData> punishments = Sets.newTreeSet(PunishmentData.BY_DELAY);

		/**
		 * Only the OS-version and sync types are checked. Every other type passes even with a null
		 * additional. The OS type only needs the block to be present, not its versions.
		 */
		public static void validate(Data data) throws DataTransferObjectException {
			switch (data.type) {
				case CorporateSecurityOsUpdated:
					if (data.additional == null) {
						throw new DataTransferObjectException("Os min and max versions required");
					}
					break;
				case CorporateSecurityRegularSync:
					if (data.additional == null || data.additional.syncIntervalHours == null) {
						throw new DataTransferObjectException("Sync interval required");
					}
					break;
			}
		}

		/** Whether the punishments are configured alike: the same types after the same delays. */
		public boolean hasSamePunishments(Collection<PunishmentData> other) {
			if (other == null || other.size() != this.punishments.size()) {
				return false;
			}
			List<PunishmentData> mine = new ArrayList<>(this.punishments);
			List<PunishmentData> theirs = new ArrayList<>(other);
			java.util.Collections.sort(mine, PunishmentData.BY_DELAY);
			java.util.Collections.sort(theirs, PunishmentData.BY_DELAY);
			for (int i = 0; i < mine.size(); i++) {
				if (PunishmentData.BY_DELAY.compare(mine.get(i), theirs.get(i)) != 0) {
					return false;
				}
			}
			return true;
		}

		@Override public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (!(object instanceof Data)) {
				return false;
			}
			Data other = (Data) object;
			return type == other.type && isEnabled == other.isEnabled
				&& Objects.equal(additional, other.additional) && Objects.equal(punishments, other.punishments);
		}

		@Override public int hashCode() {
			return Objects.hashCode(type, isEnabled, additional, punishments);
		}

		public static class Additional implements Serializable {

			@Parameter("minOs")
			public String minOsVersion;
			@Parameter("maxOs")
			public String maxOsVersion;
			@Parameter("maxSyncDelay")
			public Integer syncIntervalHours;
			@Parameter("minAppVersion")
			public String minAppVersion;
			@Parameter("simCardComplianceMode")
			public Integer simCardComplianceMode;
			@Parameter(value = "geozones", itemType = Geozone.class)
			public List<Geozone> geozonesList = new ArrayList<>();
			/**
			 * A primitive, so it reads false, meaning outside all zones, when never set.
			 */
			@Parameter("insideGeofence")
			public boolean insideGeofence;

			/** True when the device must stay inside one of the geozones, false when outside all. */
			public boolean deviceNeedsToBeInsideGeofence() {
				return insideGeofence;
			}

			@Override public boolean equals(Object object) {
				if (this == object) {
					return true;
				}
				if (!(object instanceof Additional)) {
					return false;
				}
				Additional other = (Additional) object;
				return Objects.equal(minOsVersion, other.minOsVersion) && Objects.equal(maxOsVersion, other.maxOsVersion)
					&& Objects.equal(syncIntervalHours, other.syncIntervalHours) && Objects.equal(minAppVersion, other.minAppVersion)
					&& Objects.equal(simCardComplianceMode, other.simCardComplianceMode)
					&& Objects.equal(geozonesList, other.geozonesList) && insideGeofence == other.insideGeofence;
			}

			@Override public int hashCode() {
				return Objects.hashCode(minOsVersion, maxOsVersion, syncIntervalHours, minAppVersion,
					simCardComplianceMode, geozonesList, insideGeofence);
			}
		}

		/** A named area given by the corners of its polygon. */
		public static class Geozone implements Serializable {

			@Parameter("name")
			public String name;
			@Parameter(value = "coordinates", itemType = Coordinate.class)
			public List<Coordinate> geozoneCoordinates = new ArrayList<>();

			@Override public boolean equals(Object object) {
				return object instanceof Geozone && Objects.equal(name, ((Geozone) object).name)
					&& Objects.equal(geozoneCoordinates, ((Geozone) object).geozoneCoordinates);
			}

			@Override public int hashCode() {
				return Objects.hashCode(name, geozoneCoordinates);
			}
		}

		/** One corner of a geozone. */
		public static class Coordinate implements Serializable {

			@Parameter("latitude")
			public double latitude;
			@Parameter("longitude")
			public double longitude;

			/**
			 * Compares the coordinates exactly with ==, so two corners match only on identical
			 * doubles.
			 */
			@Override public boolean equals(Object object) {
				return object instanceof Coordinate && latitude == ((Coordinate) object).latitude
					&& longitude == ((Coordinate) object).longitude;
			}

			@Override public int hashCode() {
				return Objects.hashCode(latitude, longitude);
			}
		}
	}

	/**
	 * One configured punishment: a type applied after delayMinutes. BY_DELAY is the order of a
	 * policy's punishment set. restartTime and pausedAt carry its progress: it is started once a
	 * restart time is set, and paused while pausedAt is not 0.
	 */
	public static class PunishmentData implements Serializable {

		public static final ComparatorByDelay BY_DELAY = new ComparatorByDelay();
		public static final Function<PunishmentData, Punishment> TO_PUNISHMENT = new PunishmentDataFunction();

		@Parameter("Type")
		public PunishmentType type;
		@Parameter("DelayMinutes")
		public int delayMinutes;
		@Parameter("PausedAt")
		public long pausedAt;
		@Parameter("RestartTime")
		public long restartTime;
		@Parameter("PackageName")
		public String packageName;

		/**
		 * Counts as started when either field is non-zero. A paused punishment with no restart
		 * time is therefore still started.
		 */
		public static boolean isStarted(PunishmentData data) {
			return data.restartTime != 0L || data.pausedAt != 0L;
		}

		/**
		 * What a one-time punishment is remembered by besides its type: the package it concerns,
		 * or "" for punishments of the whole device.
		 */
		public String getPayload() {
			return packageName != null ? packageName : "";
		}

		/** Hands the progress of a started punishment to another one. */
		public static void copyState(PunishmentData to, PunishmentData from) {
			// Moves only the progress fields, leaving type, delay and package of to unchanged.
			to.pausedAt = from.pausedAt;
			to.restartTime = from.restartTime;
		}

		@Override public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (!(object instanceof PunishmentData)) {
				return false;
			}
			PunishmentData other = (PunishmentData) object;
			// Unlike BY_DELAY, this also compares progress and package.
			return type == other.type && delayMinutes == other.delayMinutes && pausedAt == other.pausedAt
				&& restartTime == other.restartTime && Objects.equal(packageName, other.packageName);
		}

		@Override public int hashCode() {
			return Objects.hashCode(type, delayMinutes, pausedAt, restartTime, packageName);
		}

		public static class ComparatorByDelay implements Serializable, Comparator<PunishmentData> {

			@Override
			public int compare(PunishmentData lhs, PunishmentData rhs) {
				// Orders by delay ascending, and on equal delays by the declaration order of
				// PunishmentType. Example: Lock@10 comes before Wipe@10, because Lock is declared
				// earlier.
				int result = Integer.valueOf(lhs.delayMinutes).compareTo(rhs.delayMinutes);
				if (result == 0) {
					result = lhs.type.compareTo(rhs.type);
				}
				return result;
			}
		}
	}
}
