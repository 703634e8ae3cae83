/*
 * Callback that receives a file event together with its source, observer id, event type bits and
 * path.
 */
package com.norsavia.filemultiobserver;

public interface FileEventListener {
    void onEvent(EventObserver.EventSource eventSource, int id, int eventType, String path);
}
