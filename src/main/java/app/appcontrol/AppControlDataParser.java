/*
 * Turns a DataTransferObject holding app control settings into an AppControlData, and reads
 * nothing unless the mode key is present. The mode number is resolved through the cached
 * AppControlMode lookup, with the lookup's default as fallback, and then three boolean flags are
 * copied. Each element of the optional list becomes an app entry when it has an item name, or a
 * category entry when it has a Category key. Elements with an Incorrect type or category, or with
 * neither key, are reported to every Logger2 listener and dropped. Null elements and null name or
 * package values abort the whole parse with an exception.
 */
package app.appcontrol;

import app.logging.Logger2;

import app.license2.DtoFieldMapper;

import dto.EnumLookup;
import dto.EnumCache;

import app.dto.DtoDeserializer;

import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategory;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlData;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlMode;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

import app.text.AlarmEventUtils;

import app.util.SharedHelpers;

import app.log.AppLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class AppControlDataParser implements DtoDeserializer {
    /**
     * Single shared instance; the class holds no fields, so reusing it carries no state from one
     * call to the next.
     */
    public static final AppControlDataParser INSTANCE = new AppControlDataParser();

    /**
     * Builds a fresh AppControlData on each call. If dwAppControlMode is missing, the object is
     * returned untouched, with its flags and lists as constructed.
     */
    @Override // app.dto.DtoDeserializer
    public final Object deserialize(DataTransferObject data) throws DataTransferObjectException {
        int modeAsInt;
        AppControlData appControlData = new AppControlData();
        Enum modeValue = null;
        if (data.contains("dwAppControlMode")) {
            HashMap hashMap = EnumCache.cache;
            modeAsInt = data.getInt("dwAppControlMode");
            EnumLookup enumLookupLookup = EnumCache.forClass(AppControlMode.class);
            // The mode number is looked up as-is. A number with no constant falls back to the
            // lookup's defaultValue, and only when that is also null does the parse fail with
            // IllegalArgumentException.
            Enum found = (Enum) enumLookupLookup.values.get(modeAsInt);
            if (found != null) {
                modeValue = found;
            } else if (enumLookupLookup.defaultValue != null) {
                modeValue = enumLookupLookup.defaultValue;
            } else {
                throw new IllegalArgumentException(SharedHelpers.concatIntAndStrings(modeAsInt, "No value for ", " found in AppControlMode"));
            }
            appControlData.mode = (AppControlMode) modeValue;
            // These three flags are read only inside the mode branch; data without
            // dwAppControlMode never sets them.
            appControlData.reportOnlyForBlackList = data.getBoolean("dwAppControlDoNotBlockForbiddenApps");
            appControlData.deleteBlockedApps = data.getBoolean("dwAppControlDeleteBlockedApps");
            appControlData.blockSystemAppsInWhiteMode = data.getBoolean("dwAppControlBlockSystemApps");
            // A missing or null AppControlList leaves appList and categoriesList as constructed,
            // without error.
            if (data.contains("AppControlList")) {
                DataTransferArray array = data.getArray("AppControlList");
                if (array != null) {
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        DataTransferObject object2 = array.getObject(i);
                        // A null element stops the entire parse; entries already collected are
                        // discarded along with the thrown exception.
                        if (object2 == null) {
                            throw new DataTransferObjectException("got null appControlSettings");
                        }
                        // The item-name key takes precedence, so an element carrying both
                        // AppControlItemName and Category is treated as an app entry.
                        if (object2.contains("AppControlItemName")) {
                            Set<AppControlEntry> set = appControlData.appList;
                            String string = object2.getString("AppControlItemName");
                            // A name key that is present but holds null is an error. It is checked
                            // before the package, so a null name is reported first.
                            if (string != null) {
                                String string2 = object2.getString("AppControlItemPackage");
                                if (string2 != null) {
                                    AppControlEntry appControlEntry = new AppControlEntry();
                                    // Name and package are trimmed. URL and version default to the
                                    // empty string when null and are then trimmed too, so none of
                                    // the four stored strings is null.
                                    appControlEntry.name = string.trim();
                                    appControlEntry.packageName = string2.trim();
                                    String string3 = object2.getString("AppControlItemURL");
                                    if (string3 == null) {
                                        string3 = "";
                                    }
                                    appControlEntry.url = string3.trim();
                                    // The type is read as an int and converted by
                                    // AppControlType.valueOf. The entry is fully built before its
                                    // type is checked.
                                    appControlEntry.type = AppControlType.valueOf(object2.getInt("AppControlItemType"));
                                    String string4 = object2.getString("AppControlItemVersion");
                                    if (string4 == null) {
                                        string4 = "";
                                    }
                                    appControlEntry.version = string4.trim();
                                    // An entry whose type is Incorrect is logged to each AppLog
                                    // listener under the Logger2 tag and left out of appList;
                                    // parsing continues with the next element.
                                    if (appControlEntry.type == AppControlType.Incorrect) {
                                        // report to every registered log sink
                                        String tag = Logger2.tag("b");
                                        Iterator iterator = ((Set) Logger2.getInstance().listeners).iterator();
                                        while (iterator.hasNext()) {
                                            ((AppLog) iterator.next()).error(tag, "Incorrect app control entry type", null);
                                        }
                                    } else {
                                        set.add(appControlEntry);
                                    }
                                } else {
                                    throw new DataTransferObjectException("null packageName for AppControlItemPackage");
                                }
                            } else {
                                throw new DataTransferObjectException("null name for AppControlItemName");
                            }
                        } else if (object2.contains("Category")) {
                            AppControlCategoryEntry appControlCategoryEntry = new AppControlCategoryEntry();
                            // Category entries are filled by DtoFieldMapper from the element's
                            // keys, not field by field here.
                            DtoFieldMapper.mapFields(appControlCategoryEntry, object2);
                            // An Incorrect category is logged with a message built from the
                            // zero-based index i, so the fourth element gives 3, and the entry is
                            // skipped without failing the parse.
                            if (appControlCategoryEntry.category == AppControlCategory.Incorrect) {
                                String message = AlarmEventUtils.appendInt(i, "Incorrect category in app control list at position ");
                                String tag = Logger2.tag("b");
                                Iterator iterator = ((Set) Logger2.getInstance().listeners).iterator();
                                while (iterator.hasNext()) {
                                    ((AppLog) iterator.next()).error(tag, message, null);
                                }
                            } else {
                                appControlData.categoriesList.add(appControlCategoryEntry);
                            }
                        } else {
                            // Elements with neither key are not fatal: they are logged with their
                            // zero-based index and ignored.
                            String message = AlarmEventUtils.appendInt(i, "Unproper content in app control list at position ");
                            String tag = Logger2.tag("b");
                            Iterator iterator = ((Set) Logger2.getInstance().listeners).iterator();
                            while (iterator.hasNext()) {
                                ((AppLog) iterator.next()).error(tag, message, null);
                            }
                        }
                    }
                }
            }
        }
        // The same object is returned whether or not a mode, flags or list items were found.
        return appControlData;
    }
}
