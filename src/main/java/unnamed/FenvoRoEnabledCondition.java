/*
 * A condition that is met only when anti-theft setting 3 is true and the FixedSetting built from
 * the given id is also met.
 */
package unnamed;

final class FenvoRoEnabledCondition implements Condition {
	private FixedSetting setting;

	FenvoRoEnabledCondition(int settingID) {
		this.setting = new FixedSetting(settingID);
	}

	public final boolean isMet() {
		boolean result = false;
		AntiTheftSettings settings = (AntiTheftSettings) Settings2.instance
				.getSection(2);

		if (((Boolean) settings.getValue(3)).booleanValue() && setting.isMet()) {
			result = true;
		}

		return result;
	}
}
