package com.norsavia.filemultiobserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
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

import unnamed.MessagesProvider;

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
        Uri item = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 5);
        // The media store's answer for the new download: its path and size.
        ContentValues download = new ContentValues();
        download.put(MediaStore.MediaColumns.DATA, APK);
        download.put(MediaStore.MediaColumns.SIZE, "4096");
        MessagesProvider.add(item, download);
        Robolectric.setupContentProvider(MessagesProvider.class, MediaStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        observer.startObserving(context);

        context.getContentResolver().notifyChange(item, null, ContentResolver.NOTIFY_INSERT);
        ShadowLooper.idleMainLooper();

        assertTrue(seen.await(10, TimeUnit.SECONDS));
        assertEquals(APK, seenPath);
        assertEquals(8, seenEvent);
    }

}
