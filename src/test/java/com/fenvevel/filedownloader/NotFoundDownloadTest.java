package com.fenvevel.filedownloader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotFoundDownloadTest {

    /** A 404 is a failed download: its last attempt drops the record and leaves no file. */
    @Test
    public void notFoundIsNoFinishedDownload() throws Exception {
        HttpServer server = FileDownloadTest.serve("/missing.bin", 404, "not found".getBytes(StandardCharsets.UTF_8));
        try {
            FileDownloadTest.download(server, "/missing.bin");

            Application app = RuntimeEnvironment.getApplication();
            assertNull("record dropped", new FileDownloaderInfoRepository(new FileDownloaderInfoPrefs(app)).getFileInfo(7L));
            assertFalse("no file", new File(new FilePathProvider(app).buildFilePath("file.bin", true)).exists());
        } finally {
            server.stop(0);
        }
    }
}
