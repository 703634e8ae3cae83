package com.norsavia.filemultiobserver;

/**
 * Sources of file events.
 */
public final class EventObserver {

    private EventObserver() {
    }

    public enum EventSource {
        /** inotify on a folder. */
        FileObserver,
        /** A tree granted through the Storage Access Framework. */
        SafObserver,
        /** Changes reported by the media store. */
        MediaProviderObserver
    }
}
