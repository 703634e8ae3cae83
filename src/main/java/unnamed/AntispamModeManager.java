/*
 * Reads and writes the antispam values kept in settings section 1 and reacts to license and policy
 * changes. getMode, isCallFilterEnabled and isSmsFilterEnabled read slots 2, 1 and 0; setMode and
 * recordUpdateTime write slots 2 and 3 and save. applyLicenseState keeps a nonzero mode in slot 4
 * and sets mode 0 while FixedSetting(6) is not met, and restores slot 4 once it is met again.
 * register must be called before the two @Subscribe handlers receive events.
 */
package unnamed;

import com.google.common.eventbus.Subscribe;
import com.evvania.antispam.AntispamEvent;
import com.evvania.antispam.AntispamEventType;
import com.evvania.licensing.LicenseEvent;
import com.evvania.licensing.LicenseEventType;

public class AntispamModeManager {
    public void register() {
        AppContext.getComponentHub().register(this);
    }

    public int getMode() {
        return (Integer)((SmsFilterSettings)Settings2.instance.getSection(1)).getValue(2);
    }

    public void setMode(int mode) {
        // Only modes 0 to 3 are accepted. For example, 4 throws before anything is written.
        boolean isCorrect = mode == 0 || mode == 1 || mode == 2 || mode == 3;

        if (!isCorrect) {
            throw new IllegalArgumentException("Wrong antispam mode: " + mode);
        }
        // Writing, saving and publishing happen only on a real change, so setting the same mode
        // twice raises no ModeChanged event.
        if (mode != this.getMode()) {
            ((SmsFilterSettings)Settings2.instance.getSection(1)).setValue(2, Integer.valueOf(mode));
            ((SmsFilterSettings)Settings2.instance.getSection(1)).save();
            AppContext.getComponents().publish(AntispamEventType.ModeChanged.newEvent(Integer.valueOf(mode)));
        }
    }

    public boolean isCallFilterEnabled() {
        return (Boolean)((SmsFilterSettings)Settings2.instance.getSection(1)).getValue(1);
    }

    public boolean isSmsFilterEnabled() {
        return (Boolean)((SmsFilterSettings)Settings2.instance.getSection(1)).getValue(0);
    }

    public void recordUpdateTime() {
        ((SmsFilterSettings)Settings2.instance.getSection(1)).setValue(3, Long.valueOf(System.currentTimeMillis()));
        ((SmsFilterSettings)Settings2.instance.getSection(1)).save();
    }

    // Restores the backed-up mode when the feature becomes available, otherwise backs up the mode and turns it off
    void applyLicenseState() {
        if ((new FixedSetting(6)).isMet()) {
            // Restoring runs only while the stored mode is 0, so a nonzero current mode is never
            // overwritten from the backup.
            if (((Integer)((SmsFilterSettings)Settings2.instance.getSection(1)).getValue(2)).intValue() == 0) {
                SmsFilterSettings smsFilterSettings = (SmsFilterSettings) Settings2.instance.getSection(1);
                int currentMode = ((Integer)smsFilterSettings.getValue(2)).intValue();
                int nextMode = ((Integer)smsFilterSettings.getValue(4)).intValue();
                // Example: slot 2 holds 0 and slot 4 holds 3, so slot 2 becomes 3, is saved, and
                // ModeChanged(3) is published. If slot 4 also holds 0, nothing is written.
                if (nextMode != currentMode) {
                    smsFilterSettings.setValue(2, Integer.valueOf(nextMode));
                    smsFilterSettings.save();
                    AppContext.getComponents().publish(AntispamEventType.ModeChanged.newEvent(Integer.valueOf(nextMode)));
                }
                // setMode reads back the stored mode, which now equals getMode, so it writes and
                // publishes nothing more but still applies the 0 to 3 range check.
                this.setMode(((Integer)((SmsFilterSettings)Settings2.instance.getSection(1)).getValue(2)).intValue());
                return;
            }
            return;
        }
        // Backup happens only for a nonzero mode, so this path never puts 0 into slot 4; the
        // assertion below repeats that check.
        if (((Integer)((SmsFilterSettings)Settings2.instance.getSection(1)).getValue(2)).intValue() != 0) {
            int currentMode = ((Integer)((SmsFilterSettings)Settings2.instance.getSection(1)).getValue(2)).intValue();
            if (currentMode == 0) {
                throw new AssertionError("AntiSpam mode OFF must not be backed up");
            }
            ((SmsFilterSettings)Settings2.instance.getSection(1)).setValue(4, Integer.valueOf(currentMode));
            ((SmsFilterSettings)Settings2.instance.getSection(1)).save();
            // The mode was nonzero, so setMode(0) saves 0 and publishes ModeChanged(0).
            this.setMode(0);
        }
    }

    @Subscribe
    public void on(AntispamEvent antispamEvent) {
        // Only PolicyChanged events re-run the license logic; other antispam event types are
        // ignored here.
        if (antispamEvent.eventType == AntispamEventType.PolicyChanged) {
            this.applyLicenseState();
        }
    }

    @Subscribe
    public void on(LicenseEvent licenseEvent) {
        // Only StateChanged license events re-run the license logic.
        if (licenseEvent.eventType == LicenseEventType.StateChanged) {
            this.applyLicenseState();
        }
    }
}
