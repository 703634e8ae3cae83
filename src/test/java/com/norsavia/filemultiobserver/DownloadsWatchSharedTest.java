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
 * Two observers watch the Downloads folder through one shared media store observer. When one of
 * them stops, the other still hears of a file saved there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiObserverThread.class)
public class DownloadsWatchSharedTest {
    private static final String APK = "/storage/emulated/0/Download/fresh.apk";

    private final CountDownLatch seen = new CountDownLatch(1);
    private volatile String seenPath;
    private final PathObserver leaving = new PathObserver(Environment.DIRECTORY_DOWNLOADS, null) {
        @Override
        public void onEvent(int eventType, String path) {
        }
    };
    private final PathObserver staying = new PathObserver(Environment.DIRECTORY_DOWNLOADS, null) {
        @Override
        public void onEvent(int eventType, String path) {
            seenPath = path;
            seen.countDown();
        }
    };

    @Test
    public void oneObserverStoppingLeavesTheOtherWatching() throws InterruptedException {
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        Uri item = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 7);
        ContentValues download = new ContentValues();
        download.put(MediaStore.MediaColumns.DATA, APK);
        download.put(MediaStore.MediaColumns.SIZE, "4096");
        MessagesProvider.add(item, download);
        Robolectric.setupContentProvider(MessagesProvider.class, MediaStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        leaving.startObserving(context);
        staying.startObserving(context);

        leaving.stopObserving(false);
        context.getContentResolver().notifyChange(item, null, ContentResolver.NOTIFY_INSERT);
        ShadowLooper.idleMainLooper();

        assertTrue(seen.await(10, TimeUnit.SECONDS));
        assertEquals(APK, seenPath);
    }
}
