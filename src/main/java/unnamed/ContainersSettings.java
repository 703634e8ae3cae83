/*
 * Keeps container settings as preferences, with defaults from DEFAULTS, and mirrors the
 * per-application container items in an in-memory map. load reads the stored byte blob in slot 0
 * and rebuilds the map from Java serialization. updateContainers swaps in a new map and writes it
 * back through serializeContainers. Both directions use the same layout: an int count followed by
 * that many serialized ContainerSettingsItem objects.
 */
package unnamed;

import com.evvania.containers.ContainerAuthorizationPolicy;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.settings.container.ContainerSettingsItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ContainersSettings extends PrefsBase {
	/**
	 * Positions matter: getValue(0) and setValue(0, ...) refer to the containersData byte-array
	 * entry at index 0.
	 */
	private static final SettingItem<?>[] DEFAULTS;
	static {
		DEFAULTS = new SettingItem<?>[9];
		DEFAULTS[0] = SettingItem.byteArraySetting("containersData", new byte[0]);
		DEFAULTS[1] = SettingItem.booleanSetting(
				"containersFilesEncrypt", Boolean.valueOf(false));
		DEFAULTS[2] = SettingItem.integerSetting("containersMinPassLength", Integer.valueOf(8));
		DEFAULTS[3] = SettingItem.booleanSetting(
				"containersWipe", Boolean.valueOf(false));
		DEFAULTS[4] = SettingItem.booleanSetting(
				"containersBlock", Boolean.valueOf(false));
		DEFAULTS[5] = SettingItem.integerSetting("containersAuthPolicy",
				Integer.valueOf(EnumIdMapper.getId(ContainerAuthorizationPolicy.Disabled)));
		DEFAULTS[6] = SettingItem.integerSetting("containersAuthDelay", Integer.valueOf(0));
		DEFAULTS[7] = SettingItem.booleanSetting("containersIsPassLengthChanged", Boolean.valueOf(false));
		DEFAULTS[8] = SettingItem.integerSetting("containersPrevAuthPolicy",
				Integer.valueOf(EnumIdMapper.getId(ContainerAuthorizationPolicy.Disabled)));
	}

	/**
	 * load replaces this with a fresh LinkedHashMap, and updateContainers replaces it with an
	 * unmodifiable view of the caller's map, so it cannot be assumed modifiable.
	 */
	public Map<String, ContainerSettingsItem> containers =
			new LinkedHashMap<String, ContainerSettingsItem>();

	public ContainersSettings() {
		super(DEFAULTS);
	}

	@Override
	public final synchronized void load() {
		super.load();
		byte[] bytes = (byte[]) getValue(0);
		// Absent or empty data, such as the default empty array, returns early and leaves the
		// current map as it is.
		if ((bytes == null) || (bytes.length <= 0)) {
			return;
		}

		if (bytes == null) {
			throw new IllegalArgumentException(
					"Failed to unmarshall containers: null data passed");
		}
		containers = new LinkedHashMap<String, ContainerSettingsItem>();
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				ContainerSettingsItem item = (ContainerSettingsItem) in.readObject();
				// Items are keyed by application package, so a later item with the same package
				// replaces an earlier one.
				containers.put(item.getApplicationPackage(), item);
			}
		} catch (Exception e) {
			// On any read or cast failure, items read before it stay in the map and the rest are
			// dropped.
			KMSLog.error(
					"Unable to read containers settings, possibly the format has been changed - " +
							"ignored as settings will be rewritten",
					e);
		} finally {
			Utils.closeSafely(in);
		}
	}

	public final int countActive() {
		int count = 0;
		for (ContainerSettingsItem outputAccount : containers.values())	{
			if (outputAccount.isActive()) {
				count++;
			}
		}

		return count;
	}

	public final void updateContainers(HashMap<String,ContainerSettingsItem> containers_) {
		Map<String,ContainerSettingsItem> newContainers = Collections.unmodifiableMap(containers_);

		// A new item whose key already exists takes the old item's active flag. For example, if
		// old "x" is active and new "x" is inactive, "x" ends up active. The caller's item objects
		// are changed in place.
		for (Map.Entry<String,ContainerSettingsItem> entry : newContainers.entrySet()) {
			ContainerSettingsItem oldItem = containers.get(entry.getKey());
			if (oldItem != null) {
				entry.getValue().setActive(oldItem.isActive());
			}
		}
		this.containers = newContainers;

		// Writes the new map to slot 0 so that a later load rebuilds it.
		setValue(0, serializeContainers());
	}

	private byte[] serializeContainers() {
		if (containers == null) {
			throw new IllegalStateException("Failed to marshall containers");
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeInt(containers.size());
			for (ContainerSettingsItem item : containers.values()) {
				oos.writeObject(item);
			}
			oos.flush();
		} catch (IOException e1) {
			throw new IllegalStateException("Failed to marshall containers", e1);
		} finally {
			Utils.closeSafely(baos);
		}
		return baos.toByteArray();
	}
}
