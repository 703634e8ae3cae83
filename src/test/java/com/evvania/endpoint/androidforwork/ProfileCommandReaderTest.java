package com.evvania.endpoint.androidforwork;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import browser.BrowserSettings;

import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.Reports;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileCommandReaderTest {

    /**
     * A file sent for quarantine is taken from the stream as its size says, so the report that
     * the other profile sends after it still arrives.
     */
    @Test
    public void commandAfterAFileSentForQuarantineIsRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProfileSyncConnection connection = new ProfileSyncConnection(context,
                context.getSharedPreferences("profile_sync_test", Context.MODE_PRIVATE), null,
                new BrowserSettings(0, (byte) 0), null);
        byte[] file = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR".getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream report = new ByteArrayOutputStream();
        try (ObjectOutputStream objects = new ObjectOutputStream(report)) {
            objects.writeInt(141);
            objects.writeObject(new Serializable[]{"/sdcard/Download/report.txt"});
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write((ProfileSyncCommandType.AddToQuarantine.name() + "\n0\neicar.com\nEICAR-Test-File\n"
                + file.length + "\n").getBytes(StandardCharsets.UTF_8));
        stream.write(file);
        stream.write((ProfileSyncCommandType.AddReport.name() + "\n0\n"
                + Base64.encodeToString(report.toByteArray(), Base64.NO_WRAP) + "\n").getBytes(StandardCharsets.UTF_8));

        new ProfileCommandReader(connection, new ByteArrayInputStream(stream.toByteArray())).run();

        boolean reported = false;
        for (Event event : Collections.list(Reports.getEvents())) {
            reported |= event.getId() == 141 && "/sdcard/Download/report.txt".equals(event.param(0));
        }
        assertTrue("report after the file read", reported);
    }
}
