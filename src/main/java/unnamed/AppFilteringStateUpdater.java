/*
 * Enables or disables the app filtering plugin based on the application control settings held in
 * section 13 of Settings2.instance.
 */
package unnamed;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.ApplicationsControlSettings;
import com.evvania.libadminkit.settings.appcontrol.AppControlData;
import com.evvania.libadminkit.settings.appcontrol.AppControlMode;

public final class AppFilteringStateUpdater implements Runnable {
	private KMSApplication application;
	
	public AppFilteringStateUpdater(KMSApplication application) {
		this.application = application;
	}
	@Override
	public final void run() {
		// The class lock keeps the settings read and the plugin switch together with respect to
		// any other code that locks the same class object.
		synchronized (ApplicationsControlSettings.class) {
			// Value 1 holds the entry string parsed by AppUtils.parseAppControlEntries, and value
			// 0 holds the id of an AppControlMode.
			ApplicationsControlSettings appControlSettings = (ApplicationsControlSettings) Settings2.instance.getSection(13);

			// Disable the plugin when nothing is configured and the white list mode is off
			if (appControlSettings.getCategoriesList().isEmpty() && AppUtils.parseAppControlEntries((String) appControlSettings.getValue(1)).isEmpty()
					&& (AppControlMode) EnumIdMapper.createEnumMap(AppControlMode.class).fromId((Integer) appControlSettings.getValue(0)) != AppControlMode.WhiteList) {
				// Reached only when all three tests hold. For example, WhiteList mode with empty
				// categories and entries still takes the else branch and enables the plugin.
				KMSApplication.getPluginManager(this.application).disablePlugin("AppFilteringPlugin");
			} else {
				KMSApplication.getPluginManager(this.application).enablePlugin("AppFilteringPlugin");
			}
		}
	}
}
