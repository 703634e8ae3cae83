/*
 * Answers a settings request (command code 1) by flattening the connection's Settings and license
 * record into one ParamsNode of named values, then attaching a Base64 checksum. Single fields are
 * added in a fixed order through addParam, which also logs each value under a descriptive label.
 * Whole sub-objects go through AppUtils.fillParamsNode, and the app-control and web-filter lists
 * are built as nested DataList values. The checksum chains the license record and then the
 * settings from seed 0, so it changes when either one does. An IOException while reading is
 * rethrown as CommandProcessException.
 */
package unnamed;

import com.google.common.io.BaseEncoding;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;

import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Set;

/**
 *
 * Запрашивает настройки мобильного приложения
 *
 */
public final class SettingsProcessor extends CommandHandler
{
    public SettingsProcessor(SessionBeginRequest session) {
        super(session);
    }

    @Override
    public final Command perform() throws CommandProcessException
    {
        KMSLog.log("SRV_SETTINGS_GET requested");

        Command command = new Command();
        command.code = 1;
        
        try
        {
            CmdParAndHash parAndHash = new CmdParAndHash();
            
            ParamsNode settingsParams = parAndHash.getParameters();
            // Platform is always sent as the constant 3 rather than being read from settings.
            addParam(settingsParams, "dwPlatform", 3, "Platform");
            
            Connection connection = session.client.connection;
            
            Settings settings = connection.settings;
            
            addParam(settingsParams, "dwAntispamAllowed", settings.components.antispamAllowed, "Components.AntispamAllowed");
            addParam(settingsParams, "dwPrivacyAllowed", settings.components.privacyAllowed, "Components.PrivacyAllowed");
            
            // fillParamsNode appends the entries of each settings sub-object to the same node,
            // after everything added so far, so the call order fixes their position in the reply.
            AppUtils.fillParamsNode(settingsParams, settings.rtsScan);
            AppUtils.fillParamsNode(settingsParams, settings.scan);
            AppUtils.fillParamsNode(settingsParams, settings.update);
            AppUtils.fillParamsNode(settingsParams, settings.smsGuard);
            KMSLog.log("Lock ping sent to server");
            
            addParam(settingsParams, "dwFirewallMode", settings.firewall.level, "Firewall.Level");
            addParam(settingsParams, "dwFirewallNotifications", settings.firewall.notifications, "Firewall.Notifications");
            
            addParam(settingsParams, "dwEncryptionDelay", settings.encryption.delay, "Encryption.Delay");
            Settings appControlSettings = session.client.connection.settings;
            // EnumIdMapper.getId turns the mode enum into its numeric id for the wire.
            addParam(settingsParams, "dwAppControlMode", EnumIdMapper.getId(appControlSettings.appControl.mode), "AppControl.mMode");
            // App entries and category entries are merged into one DataList under the single name
            // AppControlList, apps first.
            DataList dList = buildAppControlList(appControlSettings.appControl.appList, appControlSettings.appControl.categoriesList);
            NameValue nvalue = new NameValue("AppControlList", dList);
            settingsParams.items.addElement(nvalue);
            addParam(settingsParams, "dwAppControlDoNotBlockForbiddenApps", appControlSettings.appControl.reportOnlyForBlackList, "AppControl.BlackListReportOnly");
            addParam(settingsParams, "dwAppControlBlockSystemApps", appControlSettings.appControl.blockSystemAppsInWhiteMode, "AppControl.BlockSystemAppsInWhiteMode");
            addWebFilterParams(settingsParams);
            
            ClientRecord statusHolder = connection.statusHolder;

            // new StringBuffer throws on a null name, so the license record must carry a name.
            StringBuffer sb = new StringBuffer(statusHolder.name);
            
            // Names of 12 or more characters get a dash after the 4th character and another after
            // the 10th. For example, "ABCDEFGHIJKL" becomes "ABCD-EFGHIJ-KL", because the second
            // insert at index 11 counts the first dash. Shorter names are sent unchanged.
            if (sb.length() >= 12)
            {
                sb.insert(4, '-');
                sb.insert(11, '-');
            }
            
            addParam(settingsParams, "LicenseSerialNumber", sb.toString(), "License.SerialNumber");
            addParam(settingsParams, "dwLicenseKeyType", statusHolder.version, "License.LicenseType");
            addParam(settingsParams, "dwLicenseLifeSpan", statusHolder.mode, "License.Period");
            addParam(settingsParams, "dwLicenseCount", statusHolder.interval, "License.LicenseCount");
            addParam(settingsParams, "LicenseProductName", statusHolder.description, "License.ProductName");
            addParam(settingsParams, "dwLicenseAppId", statusHolder.limit, "License.AppId");
            addParam(settingsParams, "dwLicenseProductId", statusHolder.retries, "License.ProductId");
            addParam(settingsParams, "ActivationCode", statusHolder.token, "License.ActivationCode");

            // Calendar.getInstance uses the default time zone, so the day, month and year sent
            // below depend on the device's zone.
            Calendar date = Calendar.getInstance();
            date.setTime(statusHolder.endTime);
            addParam(settingsParams, "dwCreationDay", date.get(Calendar.DAY_OF_MONTH), "License.CreationDay");
            // Calendar.MONTH counts from 0, so adding 1 sends March as 3 rather than 2; the expiry
            // month below follows the same rule.
            addParam(settingsParams, "dwCreationMonth", date.get(Calendar.MONTH) + 1, "License.CreationMonth");
            addParam(settingsParams, "dwCreationYear", date.get(Calendar.YEAR), "License.CreationYear");

            date.setTime(statusHolder.startTime);
            addParam(settingsParams, "dwExpDay", date.get(Calendar.DAY_OF_MONTH), "License.ExpDay");
            addParam(settingsParams, "dwExpMonth", date.get(Calendar.MONTH) + 1, "License.ExpMonth"); // 0 - based
            addParam(settingsParams, "dwExpYear", date.get(Calendar.YEAR), "License.ExpYear");
            AppUtils.fillParamsNode(settingsParams, session.client.connection.settings.containerSettings);

            AppUtils.fillParamsNode(settingsParams, session.client.connection.settings.touchDownSettings);
            AppUtils.fillParamsNode(settingsParams, session.client.connection.settings.deviceSettings);
            
            int checksum = 0;
            
            // Order matters here: the license record is hashed first, then the settings, and
            // swapping them changes the hash.
            checksum = Checksum.checksum(session.client.connection.statusHolder.serializeForHash(), checksum);
            checksum = Checksum.checksum(settings.serializeForHash(), checksum);
            
            byte[] bytes = AppUtils.toBytes(checksum);
            parAndHash.setHash(BaseEncoding.base64().encode(bytes));
            
            command.data = parAndHash;
        }
        catch (IOException e)
        {
            throw new CommandProcessException("Failed to read settings", e);
        }
        
        return command;
    }

    /**
     *
     * Раздел настройки WebFilter
     *
     */
    private void addWebFilterParams(ParamsNode settingsParams)
    {
        // Appends the web filter mode and fashion as ids, then two lists. Category ids go under
        // WebFilterCategories and the URLs from whiteListUrls under WebFilterWhiteListUrls. Empty
        // sets still add an empty list.
        Settings.WebFilterSettings webFilterSettings = session.client.connection.settings.webFilterSettings;
        addParam(settingsParams, "WebFilterMode", EnumIdMapper.getId(webFilterSettings.mode), "WebFilter.mode");
        addParam(settingsParams, "WebFilterFashion", EnumIdMapper.getId(webFilterSettings.fashion), "WebFilter.fashion");
        
        DataList webFilterCategores = new DataList();
        for (Settings.WebFilterSettings.WebFilterCategory category : webFilterSettings.categories)
        {
            // Each category enum is sent as its numeric id from EnumIdMapper, not as its name.
            int id = EnumIdMapper.getId(category);
            DataItem item = new DataItem();
            item.value = id;
            webFilterCategores.items.addElement(item);
        }
        
        NameValue categoriesParameter = new NameValue("WebFilterCategories", webFilterCategores);
        settingsParams.items.addElement(categoriesParameter);
        
        DataList black = new DataList();
        for (String url : webFilterSettings.whiteListUrls)
        {
            DataItem item = new DataItem();
            item.value = url;
            black.items.addElement(item);
        }
        
        NameValue webFilterWhiteList = new NameValue("WebFilterWhiteListUrls", black);
        settingsParams.items.addElement(webFilterWhiteList);
    }
    

    /**
     * Logs the description and value, then appends a NameValue under name. The description only
     * feeds the log, so the wire name and the logged label can differ, as with dwAppControlMode
     * logged as AppControl.mMode.
     */
    private static void addParam(ParamsNode settingsParams, String name, Serializable value, String description)
    {
        KMSLog.log(description + " => " + String.valueOf(value));
        NameValue param = new NameValue(name, value);
        settingsParams.items.addElement(param);
    }

    /**
     *
     * Формирует список AppControl из приложений и категорий
     *
     */
    private static DataList buildAppControlList(Set<AppControlEntry> appList, Set<AppControlCategoryEntry> categoriesList)
    {
        // Each app entry becomes a nested ParamsNode of four fixed fields (name, package, URL,
        // type id) wrapped in a DataItem. Categories follow, each filled generically by
        // fillParamsNode. The order within each group is the iteration order of its set.
        DataList appControlList = new DataList();
        
        for (AppControlEntry appControlAppListEntry : appList)
        {
            ParamsNode dataItem = new ParamsNode();
            
            String name = appControlAppListEntry.name;
            NameValue appControlList_item = new NameValue("AppControlItemName", name);
            dataItem.items.addElement(appControlList_item);
            
            String packageName = appControlAppListEntry.packageName;
            NameValue appControlItemPackage = new NameValue("AppControlItemPackage", packageName);
            dataItem.items.addElement(appControlItemPackage);
            
            String url = appControlAppListEntry.url;
            NameValue appControlItemURL = new NameValue("AppControlItemURL", url);
            dataItem.items.addElement(appControlItemURL);
            
            // type must be non-null, since getId is called on it.
            int typeId = appControlAppListEntry.type.getId();
            NameValue appControlType_item = new NameValue("AppControlItemType", typeId);
            dataItem.items.addElement(appControlType_item);
            
            DataItem appControlListChild = new DataItem();
            appControlListChild.value = dataItem;
            appControlList.items.addElement(appControlListChild);
        }
        
        for (AppControlCategoryEntry appControlCategoryEntry : categoriesList)
        {
            ParamsNode categoryEntry = new ParamsNode();
            AppUtils.fillParamsNode(categoryEntry, appControlCategoryEntry);
            
            DataItem appControlListChild = new DataItem();
            appControlListChild.value = categoryEntry;
            appControlList.items.addElement(appControlListChild);
        }
        
        return appControlList;
    }
}
