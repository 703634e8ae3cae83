/*
 * Calls the task's step repeatedly and sends each result to the handler under the "total" key,
 * stopping once a step returns -1 or at least max.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ProgressWorkerThread extends Thread {
    private ProgressDialogHelper owner;
    private Handler handler;
    private ProgressTask task;

    public ProgressWorkerThread(ProgressDialogHelper progressDialogHelper, Handler handler, ProgressTask progressTask) {
        this.owner = progressDialogHelper;
        this.handler = handler;
        this.task = progressTask;
    }

    @Override
    public final void run() {
        // When the helper has a lock, this wakes one thread waiting on it before work starts.
        if (this.owner.lock != null) {
            synchronized (this.owner.lock) {
                this.owner.lock.notify();
            }
        }
        int i = 0;
        while (i != -1 && i < this.owner.max) {
            i = this.task.step();
            // finishWork runs before the final value is sent. It runs only for exactly max or -1,
            // so a step returning 120 with max 100 ends the loop without calling it.
            if (i == this.owner.max || i == -1) {
                this.task.finishWork();
            }
            Message obtainMessage = this.handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("total", i);
            obtainMessage.setData(bundle);
            this.handler.sendMessage(obtainMessage);
        }
    }
}
