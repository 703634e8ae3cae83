/*
 * Broadcast receiver whose kind, fixed at construction, chooses how each broadcast is handled for
 * its AlarmCommand: 0 for headset plug, 1 for phone state, 2 for ringer mode, and any other value
 * for screen-on. Each branch that sees a relevant change calls forceAudible on the owner to keep
 * the alarm loud. The screen-on branch instead ends the alarm through signalStop when the device
 * has no secure lock.
 */
package app.alarm;

import app.logging.Logger2;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dorrarex.BaseDynamicBroadcastReceiver;

import java.util.Iterator;
import java.util.Set;

import app.log.LogSink;

public final class AlarmEventReceiver
        extends BaseDynamicBroadcastReceiver {

    public final int kind;

    public final AlarmCommand owner;

    public AlarmEventReceiver(AlarmCommand alarmcommand, int i) {
        super();
        kind = i;
        owner = alarmcommand;
    }

    public final void onReceive(Context context, Intent intent) {
        AlarmCommand alarmcommand = owner;
        switch (kind) {
            default:
                // A screen-on broadcast stops the alarm only when the keyguard is not secure. On a
                // secure device the event is ignored.
                if ("android.intent.action.SCREEN_ON".equals(intent.getAction()) && !((KeyguardManager) alarmcommand.appContext.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure()) {
                    AlarmCommand.signalStop();
                    return;
                }
                break;

            case 2:
                // Silent and vibrate modes are both pushed back toward audible.
                if (alarmcommand.audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                    alarmcommand.forceAudible();
                    return;
                }
                break;

            case 1:
                int callState = TelephonyManager.CALL_STATE_IDLE;
                // From API 31 (S) the call state is not read here and stays idle (0).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    Object telephonyService = alarmcommand.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyService != null) {
                        callState = ((TelephonyManager) telephonyService).getCallState();
                    }
                }
                // Only a change triggers work. For example, going from idle 0 to ringing 1 stores
                // 1, so forceAudible lowers the ring volume.
                if (alarmcommand.callState != callState) {
                    alarmcommand.callState = callState;
                    alarmcommand.forceAudible();
                    return;
                }
                break;

            case 0:
                // A missing "state" extra is ignored. A nonzero value means a headset is plugged
                // in.
                if (intent.hasExtra("state")) {
                    boolean isHeadsetPlugged = intent.getIntExtra("state", 0) != 0;
                    if (alarmcommand.speakersForced != isHeadsetPlugged) {
                        alarmcommand.speakersForced = isHeadsetPlugged;
                        alarmcommand.forceAudible();
                        try {
                            // The class is looked up by name and invoked reflectively with two int
                            // arguments, both 1. Any failure, including a missing class or method,
                            // is logged to every sink instead of thrown.
                            Class<?> cls = Class.forName("android.media.AudioSystem");
                            cls.getMethod("setForceUse", new Class[]{
                                    Integer.TYPE, Integer.TYPE
                            }).invoke(null, new Object[]{
                                    Integer.valueOf(1), Integer.valueOf(1)
                            });
                            return;
                        } catch (Exception exception) {
                            String tag = Logger2.tag("f");
                            Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
                            while (iterator.hasNext()) {
                                ((LogSink) iterator.next()).error(tag, "forceUseSpeakers failed", exception);
                            }
                            return;
                        }
                    }
                }
                break;
        }
    }
}
