package com.fenvevel.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;


import app.core3.ApplicationComponent;

import com.evvania.KisMainIntents;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;
import javax.inject.Provider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPolicyTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    private static void serve(HttpServer server, String path, byte[] image) {
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(image);
            }
        });
    }

    private static Bitmap awaitWallpaper(int width) throws Exception {
        WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        Bitmap wallpaper = null;
        long end = System.currentTimeMillis() + 30000;
        while ((wallpaper == null || wallpaper.getWidth() != width) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            wallpaper = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        }
        return wallpaper;
    }

    /**
     * On a licensed device the start applies the policy's wallpaper; a later sync that brings a new
     * URL applies the new image in its place.
     */
    @Test(timeout = 90000)
    public void aNewUrlFromTheNextSyncReplacesTheWallpaper() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve(server, "/first.png", png(40, 30));
        serve(server, "/second.png", png(20, 10));
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            ShadowEnvironment.addExternalDir("sdcard");
            ServerPolicy.sync("{\"WallpaperData\": {\"ImageUrl\": \"" + base + "/first.png\"}}");
            Licence.activate();
            BehindSdk.start();
            assertEquals(40, awaitWallpaper(40).getWidth());

            ServerPolicy.sync("{\"WallpaperData\": {\"ImageUrl\": \"" + base + "/second.png\"}}");

            assertEquals(20, awaitWallpaper(20).getWidth());
        } finally {
            server.stop(0);
        }
    }

    /** The wallpaper image named by the policy is downloaded and set as the home-screen wallpaper. */
    @Test(timeout = 60000)
    public void imageFromThePolicyUrlBecomesTheWallpaper() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] image = png.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/corporate.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(image);
            }
        });
        server.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            WallpapersUpdaterImpl updater = (WallpapersUpdaterImpl) binding("wallpapersUpdaterImplBinding");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/corporate.png";

            updater.updateWallpaperByUrl(url, false);

            WallpaperManager manager = WallpaperManager.getInstance(app);
            Bitmap wallpaper = null;
            long end = System.currentTimeMillis() + 30000;
            while (wallpaper == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                wallpaper = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
                if (wallpaper == null) {
                    Thread.sleep(50);
                }
            }
            assertNotNull("wallpaper set", wallpaper);
            assertEquals(40, wallpaper.getWidth());
        } finally {
            server.stop(0);
        }
    }

    private static Object binding(String name) throws Exception {
        Field field = ApplicationComponent.class.getDeclaredField(name);
        field.setAccessible(true);
        return ((Provider<?>) field.get(KisMainIntents.appComponent)).get();
    }
}
