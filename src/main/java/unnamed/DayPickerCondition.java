/*
 * Met only while scanModeIndex is 0, matching when buildItems adds the day row.
 */
package unnamed;

final class DayPickerCondition implements Condition {

	private AvScanSettingsDetail owner;

	DayPickerCondition(AvScanSettingsDetail detail) {
		owner = detail;
	}

	@Override
	public final boolean isMet() {
		return owner.scanModeIndex == 0;
	}
}
