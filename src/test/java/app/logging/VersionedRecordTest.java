package app.logging;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A written record reads back with the name and version it was written with. */
@RunWith(RobolectricTestRunner.class)
public class VersionedRecordTest {

    @Test
    public void writtenRecordReadsBackItsFields() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new VersionedRecord(13292, "sc.example").writeTo(out);

        VersionedRecord read = new VersionedRecord();
        read.readFrom(new ByteArrayInputStream(out.toByteArray()));

        assertEquals("sc.example", read.name);
        assertEquals(13292, read.version);
    }
}
