/*
 * Settings subscriber that makes its AnalyticsConsent recompute the analytics flag on every
 * reported setting change.
 */
package analytics;

import com.evvania.kmsshared.settings.SettingsSubscriber;

public final class SettingChangedListener implements SettingsSubscriber {
	public final int type;
	public final AnalyticsConsent owner;

	public SettingChangedListener(AnalyticsConsent owner, int type) {
		this.type = type;
		this.owner = owner;
	}

	@Override
	public final void settingChanged() {
		// Every type value, 0 or any other, takes the same branch.
		switch (this.type) {
			case 0:
			default:
				this.owner.updateAnalyticsState();
				break;
		}
	}
}
