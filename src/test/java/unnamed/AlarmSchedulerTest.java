package unnamed;

import static org.junit.Assert.assertNull;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.kmsshared.alarmscheduler.EventType;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old chain's scheduler keeps its stored events file in step with its events. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    @Test
    public void removingTheLastEventKeepsItRemovedAfterRestore() {
        AlarmScheduler scheduler = new AlarmScheduler((KMSApplication) RuntimeEnvironment.getApplication(), new AlarmEventFactory() {
            @Override
            public AlarmEvent createEvent(int eventId) {
                return new TestEvent();
            }
        });
        scheduler.scheduleEvent(5);

        scheduler.removeEvent(5);
        scheduler.restoreStorage();

        assertNull(scheduler.getEvent(5));
    }

    private static final class TestEvent extends AlarmEvent {
        TestEvent() {
            super(EventType.Update);
            mNextDate = new Date(System.currentTimeMillis() + 3600000);
        }

        @Override
        public void run() {
        }

        @Override
        public boolean updateNextTime(boolean afterRun) {
            return false;
        }

        @Override
        public Class<?> getEventWorkerClass() {
            return null;
        }
    }
}
