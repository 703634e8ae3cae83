package unnamed;

import static org.junit.Assert.assertTrue;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.kmsshared.alarmscheduler.EventType;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.BehindSdk;

/** The old chain's alarm: every due event starts, even when one before it fails. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTriggerTaskTest {

    @Test(timeout = 60000)
    public void aFailingEventLeavesTheNextDueEventToRun() {
        BehindSdk.start();
        final boolean[] ran = new boolean[1];
        Vector<AlarmEvent> due = new Vector<>();
        due.add(new TestEvent(EventType.Scan) {
            @Override
            public void run() {
                throw new IllegalStateException("scan failed");
            }
        });
        due.add(new TestEvent(EventType.Update) {
            @Override
            public void run() {
                ran[0] = true;
            }
        });

        new AlarmTriggerTask(AppContext.getEndpointClient(), due).run();

        assertTrue(ran[0]);
    }

    private abstract static class TestEvent extends AlarmEvent {
        TestEvent(EventType type) {
            super(type);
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
