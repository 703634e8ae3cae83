package com.norsavia.popularity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norsavia.shared.ListStorageFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;

import start.BehindSdk;

@RunWith(RobolectricTestRunner.class)
public class AppsWatcherTest {

    /**
     * While the SDK is not up (its initialisation needs the vendor-signed bases), the broadcast of a
     * newly installed package puts it in the popularity statistics' queue, to be sent once the SDK
     * starts.
     */
    @Test
    public void aNewlyInstalledAppIsQueuedForThePopularityStatistics() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BehindSdk.start();

        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newapp")));
        ShadowLooper.idleMainLooper();

        File queue = new File(new File(context.getDir("", Context.MODE_PRIVATE), "stat"), "new_packages.dat");
        ListStorageFile<String> stored = new ListStorageFile<String>(queue, 30, ListStorageFile.STRING_CONVERTER);
        assertEquals(Collections.singletonList("com.example.newapp"), stored.getAll());
    }
}
