/*
 * Reads application control settings from the top level of a data transfer object into a new
 * AppControlData. The mode key gates everything: without dwAppControlMode, the default
 * AppControlData comes back and the list is never looked at. Each element of AppControlList
 * becomes either an application entry or a category entry, depending on which key it has. Elements
 * with neither key are only logged.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlData;
import com.evvania.libadminkit.settings.appcontrol.AppControlMode;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

import java.util.Set;

public final class AppControlReader implements DtoReader<AppControlData> {
    /**
     * Tag used for every log line of this reader.
     */
    private static final String TAG = AppControlReader.class.getSimpleName();
    private static final AppControlReader INSTANCE = new AppControlReader();

    public static DtoReader<AppControlData> getInstance() {
        return INSTANCE;
    }

    private AppControlReader() {
    }

    @Override
    public final AppControlData read(DataTransferObject dataTransferObject) throws DataTransferObjectException {
        AppControlData data = new AppControlData();
        if (dataTransferObject.contains("dwAppControlMode")) {
            data.mode = (AppControlMode) EnumIdMapper.createEnumMap(AppControlMode.class).get(dataTransferObject.getInt("dwAppControlMode"));
            // Both flags are read without a contains check, unlike AppControlList.
            data.reportOnlyForBlackList = dataTransferObject.getBoolean("dwAppControlDoNotBlockForbiddenApps");
            data.blockSystemAppsInWhiteMode = dataTransferObject.getBoolean("dwAppControlBlockSystemApps");
            if (dataTransferObject.contains("AppControlList")) {
                DataTransferArray array = dataTransferObject.getArray("AppControlList");
                // A null array is skipped, which leaves both lists as AppControlData created them.
                if (array != null) {
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        DataTransferObject item = array.getObject(i);
                        // The name key is tested first, so an element that has both
                        // AppControlItemName and Category becomes an application entry.
                        if (item.contains("AppControlItemName")) {
                            Set<AppControlEntry> appList = data.appList;
                            AppControlEntry entry = new AppControlEntry();
                            entry.name = item.getString("AppControlItemName");
                            entry.packageName = item.getString("AppControlItemPackage");
                            // Only the URL is made non-null; name and package are stored exactly
                            // as getString returns them.
                            entry.url = StringUtils.getNotNull(item.getString("AppControlItemURL"));
                            // The type is stored as an integer and converted through
                            // AppControlType.valueOf.
                            entry.type = AppControlType.valueOf(item.getInt("AppControlItemType"));
                            try {
                                KMSLog.logWithTag(TAG, "readed app control item: " + entry.toString());
                                appList.add(entry);
                            } catch (IllegalArgumentException e) {
                                KMSLog.logError(TAG, e.getMessage(), e);
                            }
                        } else if (item.contains("Category")) {
                            AppControlCategoryEntry entry = readCategoryEntry(item);
                            data.categoriesList.add(entry);
                        } else {
                            // An element with neither key is logged with its index, for example
                            // position 2, and skipped; reading then continues.
                            KMSLog.d(TAG, "Unproper content in app control list at position " + i);
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * Fills a fresh AppControlCategoryEntry from the given element through AppUtils.readFromDto
     * and returns it.
     */
    public static AppControlCategoryEntry readCategoryEntry(DataTransferObject dataTransferObject) throws DataTransferObjectException {
        AppControlCategoryEntry appControlCategoryEntry = new AppControlCategoryEntry();
        AppUtils.readFromDto(appControlCategoryEntry, dataTransferObject);
        return appControlCategoryEntry;
    }
}
