/*
 * Holds server connection, licence, sync and policy settings in PrefsBase slots, and stores
 * compliance policies and their violations as JSON strings in two of those slots. Readers parse
 * the JSON back into objects and fall back to new empty objects when a slot is empty or cannot be
 * parsed. Writers serialize, store through setValue and save only when the store succeeds. All
 * writes go through saveValue, which locks on the class so that no two writers interleave their
 * set and save.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.dto.MutableDataTransferArray;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.endpoint.compliance.Policies;
import com.evvania.kmsshared.KMSLog;

import java.util.Date;
import java.util.Iterator;

public class EnterpriseSettings extends PrefsBase {
	private static final String TAG = EnterpriseSettings.class.getSimpleName();
	private static final SettingItem<?>[] DEFAULTS;
	static {
		// Each index is the id used with getValue and setValue: 26 holds the policies JSON and 27
		// the violations JSON. Entries must not be reordered.
		SettingItem<?>[] settings = new SettingItem<?>[37];
		settings[0] = new SettingItem("akEmail", "");
		settings[1] = new SettingItem("akHost", "");
		settings[2] = new SettingItem("akPort", 13292);
		settings[3] = new SettingItem("akGroup", "KES10");
		settings[4] = new SettingItem(
				"eeInstallDate", Long.valueOf(0L));
		settings[5] = new SettingItem("eePolicy", 0);
		settings[6] = new SettingItem("eeAntispamAllowed", true);
		settings[7] = new SettingItem("eePrivacyAllowed", true);
		settings[8] = new SettingItem("eeReportsSyncIndex", -1);
		settings[9] = new SettingItem("eeSubscriptions", "");
		settings[10] = new SettingItem("eeLicense", "");
		settings[11] = new SettingItem("eeSyncPeriod", 360);
		settings[12] = new SettingItem("eeSyncInRoaming", true);
		settings[13] = new SettingItem("eeUpdaterUrl", "KLServers");
		settings[14] = new SettingItem("eeEventOrdinal", Integer.valueOf(0));
		settings[15] = new SettingItem("eeInitialized", 0);
		settings[16] = new SettingItem("eeAkLastRunTime", Long.valueOf(0L));
		settings[17] = new SettingItem("eeAkLastRunSuccessful", true);
		settings[18] = new SettingItem("eeAkInitialRunCount", 2);
		settings[19] = new SettingItem("eeLicense_expires_soon_7", false);
		settings[20] = new SettingItem("eeLicense_expires_soon_3", false);
		settings[21] = new SettingItem("eeLicense_expires_soon_1", false);
		settings[22] = new SettingItem("eeLicense_expired", false);
		settings[23] = new SettingItem("eeIniSmsStopScanTime", Long.valueOf(0L));
		settings[24] = new SettingItem("syncCompletedOnce", Boolean.valueOf(false));
		settings[25] = SettingItem.stringSetting(
				"securityCenterEngine", "kaspersky");
		settings[26] = SettingItem.stringSetting("eePolicies");
		settings[27] = SettingItem.stringSetting("eePolicyViolations");
		settings[28] = SettingItem.dateSetting("eeLastSyncDate", new Date(0L));
		settings[29] = SettingItem.stringSetting("eeVirtualServerName");
		settings[30] = SettingItem.booleanSetting("eeForbidAppsLaunchApplied", Boolean.valueOf(false));
		settings[31] = SettingItem.booleanSetting("eeRestricToCorporateEmailApplied", Boolean.valueOf(false));
		settings[32] = SettingItem.integerSetting("eeUpdateSourceType", Integer.valueOf(0));
		settings[33] = SettingItem.stringSetting("eeKssPackageMd5", "");
		settings[34] = SettingItem.stringSetting("eeKssAssetsPackageMd5", "");
		settings[35] = SettingItem.stringSetting("eeKnoxKlmLey", "");
		settings[36] = SettingItem.booleanSetting("eeKnoxReinitNeeded", Boolean.valueOf(false));

		DEFAULTS = settings;
	}

	public EnterpriseSettings() {
		super(DEFAULTS);
		// the install date defaults to the moment the settings are created
		SettingItem installDate = DEFAULTS[4];
		Long now = System.currentTimeMillis();
		installDate.value = now;
		installDate.defaultValue = now;
	}

	public final Policies getPolicies() {
		// An empty or unparsable string yields a new Policies instance instead of null, so callers
		// get an object either way.
		String policiesAsJson = (String) super.getValue(26);
		if (!StringUtils.isEmpty(policiesAsJson)) {
			try {
				JsonDataTransferObject jsonDTO =
						JsonDataTransferObject.newFromJson(policiesAsJson);
				return new Policies(jsonDTO);
			} catch (DataTransferObjectException exception) {
				KMSLog.error(TAG, exception);
			}
		}

		return new Policies();
	}

	/**
	 * Serializes policies to JSON and stores it in slot 26. If serialization fails, null is stored
	 * instead, and the return value still tells whether that store succeeded.
	 */
	public final boolean setPolicies(Policies policies) {
		String policiesAsJson;
		try {
			policiesAsJson = policies.writeToDto(JsonDataTransferObject.newEmpty())
				.toJson();
		} catch (DataTransferObjectException exception) {
			KMSLog.error(TAG, exception);
			policiesAsJson = null;
		}
		return saveValue(policiesAsJson, 26);
	}
	/**
	 * Calls save only when setValue reports success, and returns that result. The class-wide lock
	 * keeps each set-and-save pair from interleaving with another thread's.
	 */
	private boolean saveValue(String value, int id) {
		synchronized (EnterpriseSettings.class) {
			boolean success = setValue(id, value);
			if (success) {
				save();
			}
			return success;
		}
	}

	/**
	 * Stores JSON shaped as {"PolicyViolations":[{"Policy":{...},"Time":"..."}]}, one array
	 * element per map value in iteration order. Time is the date's epoch milliseconds written as a
	 * decimal string; for example, a date of 1500 ms gives "1500".
	 */
	public final boolean setPolicyViolations(PolicyViolationMap policiesViolations) {
		boolean success;
		try {
			MutableDataTransferObject objectDto = JsonDataTransferObject.newEmpty();
			MutableDataTransferArray arrayDTO =
					objectDto.newArray(policiesViolations.violationsByType.size());

			Iterator<PolicyViolation> iterator = policiesViolations.violationsByType.values().iterator();
			int i = 0;
			while (iterator.hasNext()) {
				PolicyViolation violation = iterator.next();
				MutableDataTransferObject entryDto = objectDto.newObject();
				// The nested policy object is created from the entry object and attached under
				// "Policy" once it is filled.
				MutableDataTransferObject dto = entryDto.newObject();
				violation.policy.writeToDto(dto);
				entryDto.setObject("Policy", dto);
				entryDto.setString("Time", String.valueOf(violation.date.getTime()));
				arrayDTO.setObject(i++, entryDto);
			}

			objectDto.setArray("PolicyViolations", arrayDTO);
			success = saveValue(((JsonDataTransferObject) objectDto).toJson(), 27);
		} catch (DataTransferObjectException exception) {
			KMSLog.error(TAG, exception);
			// On a serialization error, null is stored in slot 27 instead of new JSON, and the
			// result of that store is returned.
			success = saveValue(null, 27);
		}

		return success;
	}

	public final PolicyViolationMap getPolicyViolations() {
		String policyViolationsJson = (String) super.getValue(27);
		if (!StringUtils.isEmpty(policyViolationsJson)) {
			try {
				JsonDataTransferObject jsonDto =
						JsonDataTransferObject.newFromJson(policyViolationsJson);
				// The parser's result is cast to PolicyViolationMap. An empty slot or a parse
				// error gives a new empty map instead.
				return (PolicyViolationMap) PolicyViolationsParser.getInstance().read(jsonDto);
			} catch (DataTransferObjectException exception) {
				KMSLog.error(TAG, exception);
			}
		}

		return new PolicyViolationMap();
	}

}
