package app.antivirus3;

import android.content.Context;

import app.messaging.NotificationHelper;
import app.remote.RequestHandler;
import app.updater2.ByteBufferHandler;

/**
 * A callback handed to the engine that receives one record per call, for example one quarantine
 * entry while the engine lists them.
 */
public abstract class RecordCallback implements RequestHandler {
    public final Context context;

    protected RecordCallback(Context context) {
        this.context = context;
    }

    public abstract void handleRecord(ByteBufferHandler reader, NotificationHelper response);

    @Override
    public void handle(ByteBufferHandler request, NotificationHelper response) {
        handleRecord(request, response);
    }
}
