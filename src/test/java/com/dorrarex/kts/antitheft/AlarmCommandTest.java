package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;

import adminserver.AdministrationServer;
import app.alarm.AlarmCommand;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The server's Alarm makes a silenced phone ring at full volume until it is stopped, then gives
 * the volume back and tells the server it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmCommandTest {

    @Test(timeout = 60000)
    public void alarmForcesRingerAndVolumeUntilStopped() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);

        AdministrationServer server = ServerCommands.start();
        server.queueCustomCommand("cmd-1", "Alarm", Collections.emptyMap());
        ServerCommands.sync();

        // forceAudible raises the volume first, then the ringer mode.
        while (audioManager.getStreamVolume(AudioManager.STREAM_RING) != audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)
                || audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            Thread.sleep(50);
        }

        AlarmCommand.signalStop();
        while (AlarmCommand.playing.get()) {
            Thread.sleep(50);
        }
        assertEquals("volume given back", 1, audioManager.getStreamVolume(AudioManager.STREAM_RING));
        String status = ServerCommands.status(server, "cmd-1");
        assertTrue(status, status.contains("<cc-status>2</cc-status>"));
        server.close();
    }
}
