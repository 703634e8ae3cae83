/*
 * Holds application control preferences, returns the stored app list and JSON categories list as
 * parsed sets, and announces every save through the component hub. Values are read by their
 * position in the defaults array, so getAppList reads item 1 ("appList") and getCategoriesList
 * reads item 5 ("categoriesList"). Category parsing does not throw on malformed input: errors are
 * logged, and the entries added before the failure are still returned.
 */
package com.evvania.kmsshared.settings;

import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.Settings.DeviceSettings.DeviceRootAction;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlMode;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;

import java.util.LinkedHashSet;

import unnamed.AppContext;
import unnamed.AppControlReader;
import unnamed.AppUtils;
import unnamed.EnumIdMapper;
import unnamed.Event;
import unnamed.PrefsBase;
import unnamed.SettingItem;

public class ApplicationsControlSettings extends PrefsBase implements com.evvania.endpoint.appcontrol.AppControlSettings /*{{{*/ {
	
	public static final String TAG = ApplicationsControlSettings.class.getSimpleName();
	
	/**
	 * Reordering these items would break the index-based reads in getAppList and
	 * getCategoriesList.
	 */
	private static final SettingItem<?>[] defaultSettings = {
		new SettingItem<Integer>("filteringMode", EnumIdMapper.getId(AppControlMode.BlackList)),
		new SettingItem<String>("appList", ""),
		new SettingItem<Boolean>("blackListReportOnly", false),
		new SettingItem<String>("onRootCheck", DeviceRootAction.Report.name()),
		new SettingItem<Boolean>("rootReported", false),
		SettingItem.stringSetting("categoriesList"),	// JSON
		SettingItem.booleanSetting("blockSystemAppsInWhiteMode", false)
	};

    public ApplicationsControlSettings /*{{{*/ (){
        super(defaultSettings);
    } /*}}}*/
    
    
    
    public final LinkedHashSet<AppControlEntry> getAppList(){
    	return AppUtils.parseAppControlEntries((String) getValue(1));
    }
    
    
    public final LinkedHashSet getCategoriesList(){
    	// Locks on the class object, so parses from all instances run one at a time, not just
    	// those of this instance; a null stored string yields an empty set.
    	synchronized(ApplicationsControlSettings.class){
    		final LinkedHashSet ret = new LinkedHashSet();
	    	final String raw = (String) getValue(5);
	    	if(raw != null)
	    		parseCategories(raw, ret);
	    	return ret;
    	}
    }
    
    
    private static void /*{{{*/ parseCategories(final String raw, final LinkedHashSet models) /*{{{*/ {
		try {
			final JsonDataTransferObject json = JsonDataTransferObject.newFromJson(raw);
			// Only the "CATEGORIES_LIST" array is read; if it is missing, the set stays empty
			// rather than raising an error.
			final DataTransferArray categories = json.getArray("CATEGORIES_LIST");
			if(categories != null){
				for(int i=0, count=categories.size(); i<count; i++){
					final AppControlCategoryEntry entry = AppControlReader.readCategoryEntry(categories.getObject(i));
					KMSLog.log("KMS", entry.toString());
					models.add(entry);
				}
			}
		} catch (DataTransferObjectException e){
			KMSLog.logException(TAG, e);
		} catch(IllegalArgumentException e){
			KMSLog.logError(TAG, e.getMessage(), e);
		}
    } /*}}}*/
    
    
    

    @Override
    public final synchronized void save() /*{{{*/ {
    	// The Changed event is posted only after super.save() returns, and the anonymous event
    	// keeps a reference to this instance in a private field.
    	super.save();
    	AppContext.getComponentHub().post(new Changed(){
    		private final ApplicationsControlSettings settings = ApplicationsControlSettings.this;
    	});
    } /*}}}*/

    public interface Changed extends Event /*{{{*/ {

    } /*}}}*/
    
} /*}}}*/
