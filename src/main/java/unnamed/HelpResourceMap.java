/*
 * Static lookup from a settings fragment's class to the raw resource holding its help page. The
 * map is filled once, when the class loads.
 */
package unnamed;

import android.util.Log;

import com.evvania.R;

import java.util.HashMap;

public class HelpResourceMap {
	private static final String tag;

	private static final HashMap helpResourceIds;
	
	static {
		tag = HelpResourceMap.class.getSimpleName();
		helpResourceIds = new HashMap();
		putMapping(AntivirusSettingsFragment.class, R.raw.i_84282_mr3);
		putMapping(AntivirusMonitorFragment.class, R.raw.i_84374_mr3);
		putMapping(AvScanSettingsDetail.class, R.raw.i_84370_mr3);
		putMapping(AvUpdateSettingsDetail.class, R.raw.i_84377_mr3);
		putMapping(QuarantineFragment.class, R.raw.k_84292_mr3);
		putMapping(AtCommandSettingsDetail.class, R.raw.i_84349_mr3);
		putMapping(FenvoRoFragment.class, R.raw.i_84382_mr3);
		putMapping(ApSettingsDetail.class, R.raw.i_84239_mr3);
		putMapping(AntiSpamSettingsDetail.class, R.raw.i_84354_mr3);
		putMapping(AdditionalSettingsFragment.class, R.raw.i_84296_mr3);
		putMapping(AdditionalSyncSettings.class, R.raw.i_84379_mr3);
	}
	
	public static int getHelpResourceId(final SettingsDetailFragment settingsDetailFragment) {
		final Class<? extends Object> clazz = settingsDetailFragment.getClass();
		// The lookup uses the exact runtime class, so a subclass of a mapped fragment finds no
		// entry.
		final Integer helpId = (Integer) helpResourceIds.get(clazz);
		
		if (helpId == null) {
			Log.e(tag, "No help mapping for "
					+ clazz.getSimpleName());
			// Zero is returned, and logged, when the class has no mapping.
			return 0;
		} else
			return helpId;
	}

	private static void putMapping(final Class<? extends SettingsDetailFragment> clazz, 
			final int id) {
		final Integer lastId = (Integer) helpResourceIds.put(clazz, id);
		// The check for an earlier mapping runs only with assertions enabled. Without it, a second
		// putMapping for a class silently replaces the first id.
		assert lastId == null : "Mapping for " + clazz.getSimpleName() + " already exists. Be careful";
	}

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private HelpResourceMap() {
	}
}
