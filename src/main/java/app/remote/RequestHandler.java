/*
 * Dispatcher that serves one incoming call, reading the request and writing into the response.
 */
package app.remote;

import app.dispatchers.Dispatcher;
import app.messaging.NotificationHelper;
import app.updater2.ByteBufferHandler;

public interface RequestHandler extends Dispatcher {
    void handle(ByteBufferHandler request, NotificationHelper response);
}
