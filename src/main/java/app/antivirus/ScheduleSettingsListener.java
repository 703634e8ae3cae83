/*
 * Forwards any settings change to ScheduleManager: type 0 refreshes the scan schedule, and every
 * other value refreshes the update schedule.
 */
package app.antivirus;

import com.evvania.kmsshared.settings.SettingsSubscriber;

public final class ScheduleSettingsListener implements SettingsSubscriber {
    public final int type;
    public final ScheduleManager scheduleManager;

    public ScheduleSettingsListener(ScheduleManager scheduleManager, int type) {
        this.type = type;
        this.scheduleManager = scheduleManager;
    }

    @Override // com.evvania.kmsshared.settings.SettingsSubscriber
    public final void settingChanged() {
        // Only 0 is tested, so type 1, as ScheduleManager.start passes it, takes the default
        // branch.
        switch (this.type) {
            case 0:
                this.scheduleManager.updateScanSchedule();
                return;
            default:
                this.scheduleManager.updateUpdateSchedule();
                return;
        }
    }
}
