/*
 * Shows a progress dialog that cannot be cancelled and runs a ProgressTask on a worker thread. The
 * worker posts progress to a ProgressHandler, which updates the dialog. At max or at -1 the
 * handler dismisses the dialog, joins the worker and calls onTaskEnd. The constructor must run on
 * a Looper thread, since the handler is created there.
 */
package unnamed;

import android.content.Context;

public final class ProgressDialogHelper {
    CancelBlockingProgressDialog dialog;
    Object lock;
    private String message;
    private final ProgressHandler handler;
    int style;
    private Context context;
    int max;
    ProgressTask task;
    ProgressWorkerThread worker;

    private ProgressDialogHelper(Context context, ProgressTask progressTask, int i, String str, Object obj) {
        this.style = 0;
        this.message = "Wait please...";
        this.max = 100;
        // The handler binds to the constructing thread's Looper, so worker messages are handled on
        // that thread.
        this.handler = new ProgressHandler(this);
        this.context = context;
        this.task = progressTask;
        this.style = i;
        this.message = str;
        // With lock null, the worker skips its start notification.
        this.lock = null;
    }

    public ProgressDialogHelper(Context context, ProgressTask progressTask, int i, String str) {
        this(context, progressTask, i, str, null);
    }

    /**
     * Each call creates a new dialog and a new worker thread.
     */
    public final void show() {
        this.dialog = new CancelBlockingProgressDialog(this, this.context);
        this.dialog.setProgressStyle(this.style);
        this.dialog.setMessage(this.message);
        this.dialog.setCancelable(false);
        this.dialog.show();
        this.worker = new ProgressWorkerThread(this, this.handler, this.task);
        this.worker.start();
    }
}
