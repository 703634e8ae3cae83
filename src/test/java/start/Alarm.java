package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;

import com.evvania.kmsshared.alarmscheduler.AlarmBroadcastReceiver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Delivers the alarm that the program's AlarmScheduler armed as AlarmManager does once its time
 * has passed: its PendingIntent goes to the receiver that the intent names.
 */
public final class Alarm {

    private Alarm() {
    }

    /** Delivers the due alarms and waits until the receiver has run the due events. */
    public static void deliverDue() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ComponentName receiver = new ComponentName(app, AlarmBroadcastReceiver.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && receiver.equals(shadowOf(alarm.operation).getSavedIntent().getComponent())
                    && alarm.triggerAtTime <= System.currentTimeMillis()) {
                alarms.fireAlarm(alarm);
            }
        }
        ShadowLooper.idleMainLooper();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("AlarmBroadcastReceiver".equals(thread.getName())) {
                thread.join();
            }
        }
    }

    /** The time that the receiver's alarm is armed for; null when none is armed. */
    public static Long armedAt() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName receiver = new ComponentName(app, AlarmBroadcastReceiver.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (alarm.operation != null && receiver.equals(shadowOf(alarm.operation).getSavedIntent().getComponent())) {
                return alarm.triggerAtTime;
            }
        }
        return null;
    }
}
