package com.evvania.endpoint.androidforwork;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommandHandlerTest {

    /**
     * Two files restored one after the other arrive whole: the bytes sent after each command's
     * path and size lines go to that file, and the next command is read after them.
     */
    @Test
    public void restoredFilesKeepAllTheirBytes() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Download");
        File first = new File(folder, "first.bin");
        File second = new File(folder, "second.bin");
        byte[] firstData = new byte[3000];
        for (int i = 0; i < firstData.length; i++) {
            firstData[i] = (byte) i;
        }
        byte[] secondData = "second file\n".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        writeRestore(stream, first, firstData);
        writeRestore(stream, second, secondData);

        new CommandHandler(null, new ByteArrayInputStream(stream.toByteArray())).run();

        assertArrayEquals(firstData, Files.readAllBytes(first.toPath()));
        assertArrayEquals(secondData, Files.readAllBytes(second.toPath()));
    }

    private static void writeRestore(ByteArrayOutputStream stream, File file, byte[] data) throws Exception {
        String lines = ProfileSyncCommandType.RestoreFromQuarantine.name() + "\n0\n"
                + file.getAbsolutePath() + "\n" + data.length + "\n";
        stream.write(lines.getBytes(StandardCharsets.UTF_8));
        stream.write(data);
    }
}
