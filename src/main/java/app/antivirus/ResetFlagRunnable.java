package app.antivirus;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class ResetFlagRunnable implements Runnable {
    public final int kind;

    public ResetFlagRunnable(int i) {
        this.kind = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 lets the next alert sound play. Other kinds do nothing apart from reading a
        // static field.
        switch (this.kind) {
            case 0:
                AlertSoundPlayer.isSoundPlaying.getAndSet(false);
                return;
            case 1:
                break;
            default:
                int value = AlarmManagerSchedulerBroadcastReceiver.a;
                break;
        }
    }
}
