package com.norsavia.settings;

import java.util.ArrayList;

public abstract class SettingsLocator {
	public static final SettingsStore provider;
	
	static {
		final ArrayList<SettingsStore> list = new ArrayList<SettingsStore>();
		
		list.add(new GlobalSettings());
		list.add(new DefaultSettings());
		
		// the first store that is not a DefaultSettings wins, else the first one in the list
		SettingsStore result = null;
		// GlobalSettings comes first and is not a DefaultSettings, so the loop always picks it.
		for (SettingsStore item : list) {
			if (!(item instanceof DefaultSettings)) {
				result = item;
				break;
			}
			if (result == null) {
				result = item;
			}
		}
		provider = result;
	}
}
