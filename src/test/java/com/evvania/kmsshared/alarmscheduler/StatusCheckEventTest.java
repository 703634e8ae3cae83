package com.evvania.kmsshared.alarmscheduler;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusCheckEventTest {

    /**
     * The hourly status check, first set two hours ago, moves after a run to a time ahead in the
     * coming hours, not to a time already past (which would make it run again at once).
     */
    @Test
    public void hourlyCheckMovesAheadAfterARun() {
        long now = System.currentTimeMillis();
        StatusCheckEvent event = new StatusCheckEvent(now - TimeUnit.HOURS.toMillis(2));

        event.updateNextTime(true);

        long next = event.getNextUtcDate().getTime();
        assertTrue("next run " + event.getNextUtcDate(), next > now && next <= now + TimeUnit.HOURS.toMillis(2));
    }
}
