package com.norsavia.filemultiobserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A file saved into Downloads, announced by the media store, reaches the observer watching the
 * Downloads folder through the shared multi-observer thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiObserverThread.class)
public class DownloadsWatchTest {
    private static final String APK = "/storage/emulated/0/Download/fresh.apk";

    private final CountDownLatch seen = new CountDownLatch(1);
    private volatile String seenPath;
    private volatile int seenEvent;
    private final PathObserver observer = new PathObserver(Environment.DIRECTORY_DOWNLOADS, null) {
        @Override
        public void onEvent(int eventType, String path) {
            seenEvent = eventType;
            seenPath = path;
            seen.countDown();
        }
    };

    @Test
    public void fileSavedToDownloadsReachesTheWatchingObserver() throws InterruptedException {
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        observer.startObserving(context);

        Uri item = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 5);
        context.getContentResolver().notifyChange(item, null, ContentResolver.NOTIFY_INSERT);
        ShadowLooper.idleMainLooper();

        assertTrue(seen.await(10, TimeUnit.SECONDS));
        assertEquals(APK, seenPath);
        assertEquals(8, seenEvent);
    }

    /** The media store's answer for the new download: its path and size. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE});
            cursor.addRow(new Object[] {APK, "4096"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
