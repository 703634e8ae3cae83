package unnamed;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.APSettingsData;

/**
 * Each check builds a new state through createAppInfoProvider, so nothing is cached between calls.
 */
public class ProtectionStateChecker {
	/**
	 * @return the boolean value stored at index 0 of the anti-phishing settings
	 */
	public boolean isFeatureEnabled() {
		return (boolean) ((APSettingsData) Settings2.instance.getSection(9)).getValue(0);
	}
	
	/**
	 * @return true unless the state's status is 3
	 */
	public boolean isNotRestricted() {
		BrowserState state = KMSApplication.createAppInfoProvider();
		return state.status != 3;
	}
	/**
	 * @return true if the current and the default browser labels are equal
	 */
	public boolean hasSameDefaults() {
		BrowserState state = KMSApplication.createAppInfoProvider();
		return state.currentBrowserLabel.equals(state.defaultBrowserLabel);
	}

	/**
	 * True while web protection is on and the safe browser is the default one: the menu then
	 * shows the safe-browser button, active, right after its first two items.
	 */
	public boolean isCompactMode() {
		return isFeatureEnabled() && hasSameDefaults();
	}
}
