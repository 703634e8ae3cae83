/*
 * Finds the device statuses that currently limit protection and keeps only those at the highest
 * severity present. computeLimitations looks up each status's severity through severityOf, skips
 * statuses configured as Ok, and asks MultiTypeHolder whether each remaining issue is active.
 * Active statuses are grouped by severity while the running maximum is tracked. Only the maximum's
 * group is returned. serializeForHash turns the result into integers that do not depend on set
 * iteration order.
 */
package statuses;

import agreement.AgreementListener;
import app.state.AppState;

import android.content.Context;

import com.dorrarex.kts.antitheft.GpsStateNotifier;
import com.norsavia.secureinput.widget.MultiTypeHolder;
import com.evvania.endpoint.statuses.SecurityCenterDeviceStatus;
import com.evvania.kmsshared.settings.SecurityCenterDeviceDisplaySettingsSection;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;
import com.evvania.libadminkit.Settings;
import com.evvania.permissions.PermissionListener;
import alvebex.CloudCheckProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Device statuses currently limiting protection, all at the highest present severity.
 */
public final class DeviceStatusLimitations implements HashSerializable {
	/**
	 * Every member has the level in severity; when nothing is active the set is empty and severity
	 * is Ok.
	 */
	public final Set<SecurityCenterDeviceStatus> statuses;
	public final Settings.SecurityCenterDeviceDisplaySettings.LimitationSeverity severity;

	public DeviceStatusLimitations(Set<SecurityCenterDeviceStatus> statusSet, Settings.SecurityCenterDeviceDisplaySettings.LimitationSeverity severity) {
		this.statuses = statusSet;
		this.severity = severity;
	}

	/**
	 * Collects the present statuses grouped by configured severity and returns those
	 * of the highest severity according to the severity comparator.
	 */
	public static DeviceStatusLimitations computeLimitations(
			final Context context,
			final com.evvania.kmsshared.settings.Settings settings,
			final CloudCheckProvider cloudCheck,
			final AppState appState,
			final AgreementListener agreementListener,
			final GpsStateNotifier gpsStateNotifier,
			final PermissionListener permissionListener
	) {
		// Every severity gets an empty set first, so get(maxSeverity) never returns null, even
		// when maxSeverity stays Ok and nothing was added.
		final Map<Settings.SecurityCenterDeviceDisplaySettings.LimitationSeverity, Set<SecurityCenterDeviceStatus>> limitationsPerSeverity = new HashMap<>();
		for (final Settings.SecurityCenterDeviceDisplaySettings.LimitationSeverity severity : Settings.SecurityCenterDeviceDisplaySettings.LimitationSeverity.values()) {
			limitationsPerSeverity.put(severity, new HashSet<SecurityCenterDeviceStatus>());
		}
		// Ok is the starting maximum, so a status only raises it if the comparator ranks its
		// severity above Ok.
		Settings.SecurityCenterDeviceDisplaySettings.LimitationSeverity maxSeverity = Settings.SecurityCenterDeviceDisplaySettings.LimitationSeverity.Ok;
		for (final SecurityCenterDeviceStatus status : SecurityCenterDeviceStatus.getEntries()) {
			// severityOf throws IllegalArgumentException for a status it does not map, which
			// aborts the whole computation.
			final Settings.SecurityCenterDeviceDisplaySettings.LimitationSeverity severity =
					severityOf(
							settings.getSecurityCenterDeviceDisplaySettings(),
							status);
			// Status reported at all?
			if (severity != Settings.SecurityCenterDeviceDisplaySettings.LimitationSeverity.Ok
					// Issue actually present?
					&& new MultiTypeHolder(gpsStateNotifier)
						.isIssueActive(
								status, context, settings, cloudCheck, appState,
								agreementListener, permissionListener)
			) {
				limitationsPerSeverity.get(severity).add(status);
				// Strictly greater only: e.g. active X at a lower level and Y at a higher one
				// leave maxSeverity at Y's level, and the result is {Y}.
				if (Settings.SecurityCenterDeviceDisplaySettings.LimitationSeverity.COMPARATOR.compare(severity, maxSeverity) > 0) {
					maxSeverity = severity;
				}
			}
		}
		// Lower groups are discarded; the returned set is the HashSet held by the map, not a copy.
		return new DeviceStatusLimitations(
				limitationsPerSeverity.get(maxSeverity),
				maxSeverity);
	}

	/**
	 * Maps a status to its configured severity level.
	 */
	public static Settings.SecurityCenterDeviceDisplaySettings.LimitationSeverity severityOf(
			final SecurityCenterDeviceDisplaySettingsSection settings,
			final SecurityCenterDeviceStatus status
	) {
		switch (status) {
			case KsnAgreementAcceptedByAdminOldVersion:
				return settings.getKsnAgreementAcceptedByAdminOldVersionSeverity();
			case MarketingAgreementAcceptedByAdminOldVersion:
				return settings.getMarketingAgreementAcceptedByAdminOldVersionSeverity();
			case WebFilteringUnavailable:
			// Both web-filtering statuses share one configured severity.
			case WebFilteringUnavailableBecauseAgreementNotAcceptedOldPlugin:
				return settings.getWebFilteringUnavailableSeverity();
			case AppControlUnavailable:
				return settings.getAppControlUnavailableSeverity();
			case AntivirusProtectionUnavailable:
				return settings.getAntivirusProtectionUnavailableSeverity();
			case LocationUnavailable:
				return settings.getLocationUnavailableSeverity();
			case DeviceLockUnavailable:
				return settings.getDeviceLockUnavailableSeverity();
			default:
				throw new IllegalArgumentException("Unsupported SecurityCenterDeviceStatus " + status.name());
		}
	}

	@Override
	public final byte[] serializeForHash() {
		final List<Integer> allIntegers = new ArrayList<>();
		// The severity ordinal goes first, followed by one ordinal per status.
		allIntegers.add(severity.ordinal());
		for (final SecurityCenterDeviceStatus status : statuses) {
			allIntegers.add(status.ordinal());
		}
		// Only the tail after the severity is sorted, so the severity stays first; e.g. severity
		// ordinal 2 with status ordinals 5 and 1 in any set order always gives [2, 1, 5].
		Collections.sort(allIntegers.subList(1, allIntegers.size()));
		return BinarySerializer.serializeIntegers(
				Collections.unmodifiableList(allIntegers));
	}
}
