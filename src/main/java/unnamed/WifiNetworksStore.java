/*
 * Persists Wi-Fi network data as JSON in two string slots, slot 0 holding the current value and
 * slot 1 the one it replaced. Loading turns a slot back into WifiNetworksData and falls back to
 * empty data on an empty slot or a parse error; saving writes null for empty data or a
 * serialization error.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.settings.wifi.WifiNetworksData;

public final class WifiNetworksStore extends PrefsBase {
    private static final String TAG = WifiNetworksStore.class.getSimpleName();

    /**
     * Index 0 is the current JSON and index 1 the previous one; both default to null.
     */
    private static final SettingItem<?>[] STORAGE_KEYS = {
            SettingItem.stringSetting(
                    "WifiNetworksData",
                    (String) null),
            SettingItem.stringSetting(
                    "WifiNetworksDataPrevious",
                    (String) null)
    };

    public WifiNetworksStore() {
        super(STORAGE_KEYS);
    }

    /**
     * index picks the slot: 0 for current, 1 for previous.
     */
    public WifiNetworksData loadNetworks(int index) {
        String json = (String) this.getValue(index);

        if (StringUtils.isEmpty(json)) {
            return WifiNetworksData.newEmpty();
        }

        try {
            return (WifiNetworksData) WifiNetworksData.getReader().read(JsonDataTransferObject.newFromJson(json));
        } catch (DataTransferObjectException e) {
            KMSLog.a(TAG, e);
            return WifiNetworksData.newEmpty();
        }
    }

    public final boolean saveNetworks(WifiNetworksData data) {
        try {
            String json = null;
            // Null data and data equal to an empty set are stored as null rather than as JSON.
            if (data != null && !data.same(WifiNetworksData.newEmpty())) {
                json = data
                        .writeToDto(JsonDataTransferObject.newEmpty())
                        .toJson();
            }

            return saveWithRollback(json);
        } catch (DataTransferObjectException e) {
            KMSLog.a(TAG, e);
        }

        return saveWithRollback(null);
    }

    // Stores the new value in slot 0 and keeps the former one in slot 1.
    private boolean saveWithRollback(String value) {
        synchronized (WifiNetworksStore.class) {
            // e.g. slots "A","B" and a save of "C" leave "C","A" and drop "B"; only the outcome of
            // setting slot 0 is returned.
            String previous = (String) this.getValue(0);
            boolean result = this.setValue(0, value);
            this.setValue(1, previous);
            this.save();
            return result;
        }
    }
}
