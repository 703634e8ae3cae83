/*
 * MediaStoreObserver variant for the change callbacks that carry flags. Each changed URI, whether
 * it arrives alone or in a collection, goes to handleChange with shouldReport true, so it is
 * reported only when the flags equal 8.
 */
package com.norsavia.filemultiobserver;

import android.content.Context;
import android.net.Uri;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public final class DownloadsObserver extends MediaStoreObserver {
    @Override
    public final void onChange(boolean selfChange, Uri uri, int flags) {
        super.onChange(selfChange, uri, flags);
        this.handleChange(true, uri, flags);
    }

    @Override
    public final void onChange(boolean selfChange, Collection uris, int flags) {
        super.onChange(selfChange, uris, flags);
        Iterator iterator = uris.iterator();

        // Each URI in the batch is handled separately, with the batch's flags.
        while (iterator.hasNext()) {
            Uri uri = (Uri) iterator.next();
            this.handleChange(true, uri, flags);
        }

    }

    public DownloadsObserver(Context context, MediaObserverRegistry registry, String key, FileEventListener listener, ExecutorService executor) {
        super(context, registry, key, listener, executor);
    }
}
