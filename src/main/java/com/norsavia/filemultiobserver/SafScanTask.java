/*
 * Queries the children of a SAF tree for a SafObserver and keeps its map of row digests in step
 * with what the provider returns. Mode 0 is the initial scan: it registers the owner on the
 * cursor, keeps that cursor in owner.cursor and asks the callback to observe each subdirectory.
 * Every other mode rescans, reports rows not seen before through the listener and drops rows that
 * have vanished. The int[1] held for each digest is a seen counter that each rescan raises and
 * then resets.
 */
package com.norsavia.filemultiobserver;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import app.storage.observer.TreeUriRegistry;
import app.io.IoUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SafScanTask implements Runnable {

    public final int mode; // 0 = initial scan, otherwise rescan and report changes
    public final SafObserver owner;

    public SafScanTask(SafObserver owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override public final void run() {
        switch (mode) {
            case 0: {
                TreeUriRegistry callback;
                Cursor cursor;
                SafObserver observer = owner;
                ContentResolver resolver = observer.context.getContentResolver();
                Uri dstUri = observer.childrenUri;
                String[] projection = SafObserver.PROJECTION;
                cursor = resolver.query(dstUri, projection, null, null, null);
                if (cursor != null) {
                    // Registering the owner, a ContentObserver, on the cursor lets it hear changes
                    // to this result set; the cursor is stored in owner.cursor below rather than
                    // closed here.
                    cursor.registerContentObserver(observer);
                    if (cursor.moveToFirst()) {
                        do {
                            // Column 1 is compared with the directory MIME type, and column 0
                            // supplies the document id for the child URI.
                            if ((callback = observer.callback) != null && "vnd.android.document/directory".equals(cursor.getString(1))) {
                                String documentId = cursor.getString(0);
                                callback.observeUri(DocumentsContract.buildDocumentUriUsingTree(observer.childrenUri, documentId));
                            }
                            ItemDigest digest = ItemDigest.fromCursor(cursor, observer.digest, observer.buffer);
                            // Initial rows start with a counter of 0, so the first rescan that
                            // sees them again raises them to 1 and keeps them.
                            observer.observers.put(digest, new int[1]);
                        } while (cursor.moveToNext());
                    }
                }
                // Stored even when the query returned null.
                observer.cursor.set(cursor);
                break;
            }
            default: {
                SafObserver observer = owner;
                int id = observer.id;
                FileEventListener eventListener = observer.listener;
                Cursor cursor = null;
                try {
                    cursor = observer.context.getContentResolver().query(observer.childrenUri, SafObserver.PROJECTION, null, null, null);
                    if (cursor != null) {
                        HashMap observers = observer.observers;
                        if (cursor.moveToFirst()) {
                            do {
                                ItemDigest digest = ItemDigest.fromCursor(cursor, observer.digest, observer.buffer);
                                // A known digest only marks the row as seen; a new digest is added
                                // with counter 1 and reported as event 0 for directories or 8
                                // otherwise, with column 2 as the path.
                                int[] state = (int[]) observers.get(digest);
                                if (state != null) {
                                    ++state[0];
                                    continue;
                                }
                                observers.put(digest, new int[]{1});
                                eventListener.onEvent(EventObserver.EventSource.SafObserver, id,
                                        "vnd.android.document/directory".equals(cursor.getString(1)) ? 0 : 8, cursor.getString(2));
                            } while (cursor.moveToNext());
                        }
                        // drop entries not seen in this scan, reset the rest for the next one
                        Iterator entries = observers.entrySet().iterator();
                        while (entries.hasNext()) {
                            int[] state = (int[]) ((Map.Entry) entries.next()).getValue();
                            // Example: a row present in both scans goes 0, then 1, then back to 0;
                            // a new row is reported and goes from 1 to 0; a vanished row stays at
                            // 0 and is removed without any event.
                            if (state[0] == 0) {
                                entries.remove();
                                continue;
                            }
                            state[0] = 0;
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException from the query or cursor is reported as event
                    // 1024 with a null path.
                    eventListener.onEvent(EventObserver.EventSource.SafObserver, id, 1024, null);
                } finally {
                    // Unlike the initial scan's cursor, the rescan cursor is closed on every path
                    // out of the try.
                    IoUtils.closeQuietly(cursor);
                }
                break;
            }
        }
    }
}
