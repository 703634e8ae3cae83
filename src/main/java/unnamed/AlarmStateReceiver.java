package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops a playing alarm once the device is unlocked: the owner has it back.
 */
final class AlarmStateReceiver extends BroadcastReceiver {
    private final AlarmCommand command;

    AlarmStateReceiver(final AlarmCommand command) {
        this.command = command;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent != null && Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && command.active) {
            command.stopping = true;
            AlarmCommand.signal();
        }
    }
}
