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

    public static void deliverDue() {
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
    }
}
