package com.dorrarex.components.watchdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The native watchdog keep-alive: launches the watchdog binary with its socket and broadcast
 * actions, and waits for the binary's ready broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchDogTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }
    private static final String READY = "com.example.wd.READY";
    private static final String LAUNCH = "com.example.wd.LAUNCH";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** start() only runs below KITKAT_WATCH, which Robolectric can't host: build it as start() does. */
    private static WatchDog watchDog(Application app, File execDir) throws Exception {
        Constructor<WatchDog> c = WatchDog.class.getDeclaredConstructor(
                android.content.Context.class, String.class, String.class, String.class);
        c.setAccessible(true);
        return c.newInstance(app, execDir.getAbsolutePath(), READY, LAUNCH);
    }

    private static List<String> awaitLines(File file, int count) throws Exception {
        for (int i = 0; i < 100 && lines(file).size() < count; i++) {
            Thread.sleep(100);
        }
        return lines(file);
    }

    private static List<String> lines(File file) throws Exception {
        return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)
                : java.util.Collections.<String>emptyList();
    }

    @Test
    public void launchesTheBinaryWithItsArgumentsAndWaitsForReady() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File execDir = folder.newFolder("lib");
        File args = new File(folder.getRoot(), "args.txt");
        File binary = new File(execDir, WatchDog.BINARY_NAME);
        Files.write(binary.toPath(), ("#!/bin/sh\necho \"$@\" >> " + args.getAbsolutePath() + "\n")
                .getBytes(StandardCharsets.UTF_8));

        watchDog(app, execDir).run();

        String launch = app.getFilesDir().getAbsolutePath() + "/wd " + READY + " " + LAUNCH + " "
                + Build.VERSION.SDK_INT;
        assertEquals(Arrays.asList(launch), awaitLines(args, 1));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(READY)));

        // The ready broadcast: when the socket wait ends, the watchdog launches the binary again.
        app.sendBroadcast(new Intent(READY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(launch, launch), awaitLines(args, 2));
    }

    @Test
    public void missingBinaryFailsTheLaunch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            watchDog(app, folder.newFolder("empty")).run();
            fail("launch without a binary must fail");
        } catch (RuntimeException expected) {
            assertEquals("Failed to copy or launch executable", expected.getMessage());
            assertNotNull(expected.getCause());
        }
    }

    @Test
    public void startDoesNothingFromKitkatWatchOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WatchDog.start(app, folder.newFolder("lib").getAbsolutePath(), READY, LAUNCH);
        Thread.sleep(200);
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(READY)));
        WatchDog.stop();
    }
}
