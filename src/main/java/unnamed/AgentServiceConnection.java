/*
 * Connection used for a single call: when the bound agent service connects, the stored task runs
 * against the service's binder, and then this connection unbinds itself. Each task therefore needs
 * its own connection and its own bind call.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AgentServiceConnection implements ServiceConnection {

    /** Контекст */
    private Context context;

    /** Любая из задач */
    private TouchDownTask task;

    public AgentServiceConnection(Context context, TouchDownTask task) {
        AppUtils.checkReference(context, 0);
        AppUtils.checkReference(task, 1);
        this.context = context;
        this.task = task;
    }

    @Override
    public final void onServiceConnected(ComponentName name,
            IBinder token) {
        task.execute(token);
        // Unbinding only after execute returns keeps the binder usable for the whole call.
        context.unbindService(this);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
