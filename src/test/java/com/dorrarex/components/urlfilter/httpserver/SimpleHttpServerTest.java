package com.dorrarex.components.urlfilter.httpserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web filter's block page server: it serves the block pages to local browsers and nothing else. */
@RunWith(RobolectricTestRunner.class)
public class SimpleHttpServerTest {

    private static String get(String url, int[] status) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        status[0] = connection.getResponseCode();
        InputStream in = status[0] < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(out);
        }
        connection.disconnect();
        return out.toString(StandardCharsets.UTF_8.name());
    }

    @Test
    public void servesBlockPagesOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Files.write(new File(context.getFilesDir(), BlockPageCommandHandler.BLOCK_PAGE_FILE).toPath(),
                "<html>Blocked by policy</html>".getBytes(StandardCharsets.UTF_8));
        SimpleHttpServer server = new SimpleHttpServer(context, null);
        server.startServer();
        try {
            int[] status = new int[1];
            String preblock = get(server.getLocalAddress() + "kis/" + BlockPageCommandHandler.PREBLOCK_PAGE, status);
            assertEquals(200, status[0]);
            assertTrue(preblock, preblock.contains(BlockPageCommandHandler.BLOCK_PAGE_FILE));

            String page = get(server.getLocalAddress() + "kis/" + BlockPageCommandHandler.BLOCK_PAGE_FILE, status);
            assertEquals(200, status[0]);
            assertEquals("<html>Blocked by policy</html>", page);

            get(server.getLocalAddress() + "kis/secrets.txt", status);
            assertEquals(400, status[0]);
        } finally {
            server.stopServer();
        }
    }
}
