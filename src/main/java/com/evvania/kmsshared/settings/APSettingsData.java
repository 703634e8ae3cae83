/*
 * Declares default preference items for web and SMS protection and hands them to the PrefsBase
 * constructor. It also defines a mask that ORs the Phishing and Malware category masks, and the
 * enum whose bound ids select how URLs are filtered.
 */
package com.evvania.kmsshared.settings;

import com.dorrarex.components.urlchecker.UrlCategory;

import java.util.ArrayList;

import unnamed.DeviceCapabilities;
import unnamed.EnumIdMapper;
import unnamed.FieldBinding;
import unnamed.PrefsBase;
import unnamed.SettingItem;

public class APSettingsData extends PrefsBase /*{{{*/ {
	/** Phishing and malware categories */
	public static final long phishingMalwareMask 
			= UrlCategory.Phishing.getMask()
			| UrlCategory.Malware.getMask()
			;
	
	/**
	 * The telephony-based SMS default is evaluated once, when the class initializes. The filter
	 * mode is stored as the integer id the mapper gives for Categories, not as the enum itself.
	 */
	private static final SettingItem<?>[] defaultSettings = {
		SettingItem.booleanSetting("webFilterOn", true),
		SettingItem.booleanSetting("sms_apOn", DeviceCapabilities.hasTelephony()),
		SettingItem.longSetting("last_sms_observed_date", 0L),
		SettingItem.longSetting("urlCategoriesMask", 0L),
		SettingItem.listSetting("whiteListUrls", new ArrayList<String>()),
		SettingItem.integerSetting("webFilterFashion", EnumIdMapper.getId(UrlFilterMode.Categories))
	};
	

    public APSettingsData /*{{{*/ (){
        super(defaultSettings);
    } /*}}}*/

	/**
	 * Url filter mode.
	 */
	public enum UrlFilterMode /*{{{*/ {
		@FieldBinding(0)
		Categories,
		
		@FieldBinding(1)
		WhiteList,
		
		/**
		 * Block all
		 */
		@FieldBinding(2)
		BlockAll
	} /*}}}*/
} /*}}}*/
