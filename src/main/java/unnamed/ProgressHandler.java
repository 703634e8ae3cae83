/*
 * Applies the worker's progress messages to the owning helper's dialog on the handler's thread.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    private ProgressDialogHelper owner;

    ProgressHandler(ProgressDialogHelper progressDialogHelper) {
        this.owner = progressDialogHelper;
    }

    @Override
    public final void handleMessage(Message message) {
        int i;
        Bundle data = message.getData();
        if (data != null) {
            // A message without a data bundle counts as progress 0.
            i = data.getInt("total");
        } else {
            i = 0;
        }
        // Style 1 is ProgressDialog's horizontal bar, the only style that shows a number.
        if (this.owner.style == 1 && i != -1) {
            this.owner.dialog.setProgress(i);
        }
        // -1 signals an aborted task
        if (i >= this.owner.max || i == -1) {
            // Exceptions from dismiss are ignored, so the join and onTaskEnd still run.
            try {
                this.owner.dialog.dismiss();
            } catch (Exception e) {
            }
            try {
                this.owner.worker.join();
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            // join returns only after the worker's loop has sent its last value, so onTaskEnd runs
            // after finishWork.
            this.owner.task.onTaskEnd();
        }
    }
}
