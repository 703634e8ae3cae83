/*
 * Keeps ExchangeData for two scopes, device and container, each with a current and a previous JSON
 * slot, plus one certificate blob and its password shared by both scopes. Updates save the new
 * data, moving fixed current data to the previous slot first. They then give the plugin the
 * current data, the previous data and the certificate, or ask it to clear profiles when the data
 * is not fixed. Most public methods lock ExchangeSettings2.class and call other locking methods
 * from inside; this works because Java monitors are reentrant.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.mdm.SettingsScope;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.gui.mdm.exchange.ExchangeSettingsDialog;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.settings.exchange.ExchangeData;

public class ExchangeSettings2 extends PrefsBase {
	private static final String TAG = "MDMExchange::" + ExchangeSettings2.class.getSimpleName();
	private static final SettingItem<?>[] DEFAULTS;
	static {
		// Slots 0 and 1 are device current and previous, 2 and 3 container current and previous, 4
		// the certificate bytes and 5 its password. getCurrentIndex and getPreviousIndex rely on
		// this order.
		SettingItem<?>[] settings = new SettingItem<?>[6];
		settings[0] = SettingItem.stringSetting("DeviceExchangeData", (String) null);
		settings[1] = SettingItem.stringSetting("PreviousDeviceExchangeData", (String) null);
		settings[2] = SettingItem.stringSetting("ContainerExchangeData", (String) null);
		settings[3] = SettingItem.stringSetting("PreviousContainerExchangeData", (String) null);
		settings[4] = SettingItem.byteArraySetting("CertificateData", (byte[]) null);
		settings[5] = SettingItem.stringSetting("CertificatePassword", (String) null);

		DEFAULTS = settings;
	}

	public ExchangeSettings2() {
		super(DEFAULTS);
	}

	/**
	 * Sets both certificate values before a single save under the lock, so the pair is persisted
	 * together.
	 */
	public final void saveCertificate(byte[] certBytes, String key) {
		synchronized (ExchangeSettings2.class) {
			setValue(4, certBytes);
			setValue(5, (Object) key);
			save();
		}
	}

	/**
	 * Default data is ignored. Otherwise the stored current data, with username, password and
	 * email cleared, is compared with the new data. The new data is applied when the two differ or
	 * when the stored data reports it cannot be applied, and the result tells whether it was
	 * applied.
	 */
	public final boolean setExchangeData(ExchangeData exchangeData, SettingsScope settingsScope) {
		boolean hasBeenApplied;
		synchronized (ExchangeSettings2.class) {
			hasBeenApplied = false;
			if (!exchangeData.isDefault()) {
				ExchangeData oldExchangeData = readExchangeData(getCurrentIndex(settingsScope), settingsScope);
				oldExchangeData.setUsername("");
				oldExchangeData.setPassword("");
				oldExchangeData.setEmail("");

				if ((!oldExchangeData.equals(exchangeData) || !getExchangeData(settingsScope).canBeApplied())) {
					hasBeenApplied = true;
					applyToPlugin(exchangeData, settingsScope);
				}
			}
		}

		return hasBeenApplied;
	}

	public final void resetExchange(SettingsScope settingsScope) {
		synchronized (ExchangeSettings2.class) {
			// A fresh fixed ExchangeData takes the same path as any update, so the plugin receives
			// it together with the previous data instead of clearing profiles.
			ExchangeData exchangeData = new ExchangeData();
			exchangeData.setFixed(true);
			applyToPlugin(exchangeData, settingsScope);
		}
	}

	public final void applyExchange(SettingsScope settingsScope) {
		// Sends the stored current data to the plugin again; if that data is fixed, it is also
		// copied to the previous slot first.
		int currentIndex = getCurrentIndex(settingsScope);
		synchronized (ExchangeSettings2.class) {
			applyToPlugin(readExchangeData(currentIndex, settingsScope), settingsScope);
		}
	}

	public final ExchangeData getExchangeData(SettingsScope settingsScope) {
		int currentIndex = getCurrentIndex(settingsScope);
		ExchangeData exchangeData;
		synchronized (ExchangeSettings2.class) {
			exchangeData = readExchangeData(currentIndex, settingsScope);
		}

		return exchangeData;
	}

	public final ExchangeData getPreviousData(SettingsScope settingsScope) {
		int previousIndex = getPreviousIndex(settingsScope);
		ExchangeData exchangeData;
		synchronized (ExchangeSettings2.class) {
			exchangeData = readExchangeData(previousIndex, settingsScope);
		}
		return exchangeData;
	}

	/**
	 * Device maps to slot 1 and Container to slot 3; any other scope throws
	 * IllegalArgumentException.
	 */
	private static int getPreviousIndex(SettingsScope settingsScope) {
		int previousIndex;
		switch (settingsScope) {
			case Device:
				previousIndex = 1;
				break;
			case Container:
				previousIndex = 3;
				break;
			default:
				throw new IllegalArgumentException("Unexpected exchange account type");
		}
		return previousIndex;
	}

	/**
	 * Device maps to slot 0 and Container to slot 2; any other scope throws
	 * IllegalArgumentException.
	 */
	public static int getCurrentIndex(SettingsScope settingsScope) {
		int currentIndex;
		switch (settingsScope) {
			case Device:
				currentIndex = 0;
				break;
			case Container:
				currentIndex = 2;
				break;
			default:
				throw new IllegalArgumentException("Unexpected exchange account type");
		}
		return currentIndex;
	}

	private boolean applyToPlugin(ExchangeData exchangeData, SettingsScope settingsScope) {
		// Saving first means getPreviousData below already sees the data that was current before
		// this call.
		saveExchangeData(exchangeData, settingsScope);
		// The plugin is looked up by class name; when none is returned, the data is only saved.
		ExchangePlugin plugin = (ExchangePlugin) KMSApplication.getInstance()
				.pluginManager
				.getPlugin("com.dorrarex.components.mdm.exchange.ExchangePlugin");

		if (plugin != null) {
			if (exchangeData.isFixed()) {
				// Passes the new data, the previous data, the certificate bytes and the password.
				// If the data needs more setup, a dialog is started for the scope.
				plugin.setExchangeData(exchangeData, getPreviousData(settingsScope), (byte[])getValue(4), (String)getValue(5), settingsScope);
				if (exchangeData.needAdditionalConfiguration()) {
					ExchangeSettingsDialog.start(KMSApplication.getInstance(), settingsScope);
				}
			} else {
				plugin.clearProfiles(settingsScope);
			}
		}
		return false;
	}

	private void saveExchangeData(ExchangeData exchangeData, SettingsScope settingsScope) {
		// For example, with Device and fixed data in slot 0, that data is copied to slot 1 and the
		// new data is then written to slot 0. Current data that is not fixed is overwritten
		// without a copy.
		if (getExchangeData(settingsScope).isFixed()) {
			writeExchangeData(getPreviousIndex(settingsScope), getExchangeData(settingsScope), settingsScope);
		}
		writeExchangeData(getCurrentIndex(settingsScope), exchangeData, settingsScope);
	}

	public ExchangeData readExchangeData(int exchangeDataIndex, SettingsScope settingsScope) {
		// An empty slot or unparsable JSON yields a new ExchangeData instead of an exception.
		String exchangeDataJson = (String) super.getValue(exchangeDataIndex);
		if (!StringUtils.isEmpty(exchangeDataJson)) {
			try {
				DtoReader<ExchangeData> dtoReader;
				// Device and container slots use separate readers, matching the separate writers
				// used in writeExchangeData.
				switch (settingsScope) {
					case Device:
						dtoReader = ExchangeData.getDeviceDataReader();
						break;
					case Container:
						dtoReader = ExchangeData.getContainerDataReader();
						break;
					default:
						throw new IllegalArgumentException("Unexpected exchange account type");
				}
				return dtoReader.read(JsonDataTransferObject.newFromJson(exchangeDataJson));
			} catch (DataTransferObjectException exception) {
				KMSLog.error(TAG, exception);
			}
		}

		return new ExchangeData();
	}

	public boolean writeExchangeData(int exchangeDataIndex, ExchangeData exchangeData, SettingsScope settingsScope) {
		boolean success;
		try {
			JsonDataTransferObject jsonDto;
			switch (settingsScope) {
				case Device:
					jsonDto = exchangeData.writeToDtoAsDeviceData(JsonDataTransferObject.newEmpty());
					break;
				case Container:
					jsonDto = exchangeData.writeToDtoAsContainerData(JsonDataTransferObject.newEmpty());
					break;
				default:
					throw new IllegalArgumentException("Unexpected exchange account type");
			}

			// Each write is saved at once. On a serialization error the slot keeps its old value
			// and false is returned.
			setValue(exchangeDataIndex, (Object) jsonDto.toJson());
			save();
			success = true;
		} catch (DataTransferObjectException exception) {
			KMSLog.error(TAG, exception);
			success = false;
		}
		return success;
	}
}
