package updates;

import com.evvania.kmsshared.settings.SchedulePeriod;

/**
 * The schedule of the antivirus bases updates.
 */
public interface UpdateSettings {
    SchedulePeriod getScheduledUpdatePeriod();
}
