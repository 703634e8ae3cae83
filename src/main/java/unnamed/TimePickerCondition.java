/*
 * Met while scanModeIndex is not 2, the test buildItems uses for the time row.
 */
package unnamed;

final class TimePickerCondition implements Condition {

	private AvScanSettingsDetail owner;

	TimePickerCondition(AvScanSettingsDetail detail) {
		owner = detail;
	}

	@Override
	public final boolean isMet() {
		return owner.scanModeIndex != 2;
	}
}
