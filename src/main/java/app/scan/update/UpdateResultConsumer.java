/*
 * Handles one outcome of a reactive update stream by recording it on an UpdateStatusListener. With
 * kind 0 the value is a Throwable: its stack trace becomes the listener's status text and the
 * status becomes 6. Any other kind ignores the value, builds a message from the current status
 * text and the update source, and posts it with the status as a DeferredActionTask to the
 * listener's handler.
 */
package app.scan.update;

import app.camerablock.DeferredActionTask;
import io.reactivex.functions.Consumer;
import app.strings.StringUtils2;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class UpdateResultConsumer implements Consumer {
    public final int kind;
    public final UpdateStatusListener listener;

    public UpdateResultConsumer(UpdateStatusListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void accept(Object value) {
        switch (this.kind) {
            default:

                StringBuilder builder = new StringBuilder();

                UpdateStatusListener listener = this.listener;
                builder.append(listener.statusText + "\nUpdate from ");

                String updateFrom;
                // A null or empty source is named as the default source. For example, status text
                // "OK" with no source gives "OK\nUpdate from default source".
                if (StringUtils2.isNullOrEmpty(listener.source)) {
                    updateFrom = "default source";
                } else {
                    updateFrom = listener.source;
                }

                String status = builder.append(updateFrom).toString();

                int statusValue = listener.status;
                Runnable r = new DeferredActionTask(listener, statusValue, status, 1);
                listener.handler.post(r);
                break;
            case 0:

                Throwable e = (Throwable) value;
                listener = this.listener;
                String exceptionString = "";
                // A null Throwable leaves the status text empty instead of throwing.
                if (e != null) {
                    StringWriter outputStream = new StringWriter();
                    e.printStackTrace(new PrintWriter(outputStream));
                    exceptionString = outputStream.toString();
                }

                int status2 = listener.status;
                if (status2 != 6) {
                    listener.status = 6;
                }

                listener.statusText = exceptionString;
                break;
        }
    }
}
