/*
 * Content observer for a SAF document tree. It submits a scan of the tree's child documents to the
 * executor when it is constructed and again on every change notification. The registry shares it
 * by reference count; at zero the registry closes the cursor held in cursor, and finalize does the
 * same if the cursor is still set.
 */
package com.norsavia.filemultiobserver;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;

import app.io.IoUtils;
import app.storage.observer.TreeUriRegistry;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Наблюдает за содержимым папки, доступной через SAF (дерево документов),
 * и запускает сканирование её дочерних документов при изменениях.
 */
public final class SafObserver extends ContentObserver {
    public static final String[] PROJECTION = {
            "document_id",
            "mime_type",
            "_display_name",
            "last_modified",
            "_size"
    };
    public final Uri childrenUri;
    public final FileEventListener listener;
    public final ExecutorService executor;
    public final Context context;
    public final MessageDigest digest;
    /**
     * Sixteen bytes, the length of an MD5 digest.
     */
    public final ByteBuffer buffer = ByteBuffer.allocate(16);
    public final AtomicInteger refCount = new AtomicInteger(0);
    public final String uriString;
    /**
     * Holds the cursor this observer is registered on. getAndSet(null) lets release or finalize
     * close it, and only one of them gets it.
     */
    public final AtomicReference cursor = new AtomicReference();
    public final HashMap observers = new HashMap<>();
    public final int id;
    public final TreeUriRegistry callback;

    @Override
    public final void finalize() throws Throwable {
        try {
            Cursor old = (Cursor) this.cursor.getAndSet(null);
            if (old != null) {
                old.unregisterContentObserver(this);
                IoUtils.close(old);
            }
        } finally {
            super.finalize();
        }
    }

    public SafObserver(Context context, MediaObserverRegistry registry, String uriString,
                       FileEventListener listener, ExecutorService executor, TreeUriRegistry callback) {
        super(new Handler(Looper.getMainLooper()));
        try {
            this.digest = MessageDigest.getInstance("MD5");
            this.context = context;
            this.uriString = uriString;
            this.listener = listener;
            this.executor = executor;
            this.callback = callback;
            this.id = registry.nextId();
            // The creating caller holds the first reference, so the count starts at 1 and the
            // registry does not add one for a new observer.
            this.refCount.incrementAndGet();
            Uri treeUri = Uri.parse(uriString);
            // A tree URI with a document part (tree/X/document/Y) starts at Y, a plain tree URI at
            // its tree document X.
            String rootDocId = treeUri.getPathSegments().size() == 4
                    ? DocumentsContract.getDocumentId(treeUri)
                    : DocumentsContract.getTreeDocumentId(treeUri);
            // Children of the start document are resolved through the tree, so access granted to
            // the tree covers them.
            this.childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, rootDocId);
            executor.submit(new SafScanTask(this, 0));
        } catch (NoSuchAlgorithmException ex) {
            // The checked exception is rethrown unchecked. Bad tree URIs surface instead as
            // IllegalArgumentException, which acquire turns into -1.
            throw new RuntimeException(ex);
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        SafScanTask task = new SafScanTask(this, 1);
        this.executor.submit(task);
    }
}
