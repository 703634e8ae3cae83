package webfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The web filter's saved category state: what is written is read back, old files keep their time. */
public class CategoriesStateStorageTest {

    @Test
    public void writtenStateIsReadBack() throws Exception {
        CategoriesStateStorage saved = new CategoriesStateStorage();
        saved.enabled = true;
        saved.timestamp = 1700000000000L;
        saved.categories = new HashSet<>(Set.of("gambling", "adult"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        saved.writeTo(out);

        CategoriesStateStorage read = new CategoriesStateStorage();
        read.readFrom(new ByteArrayInputStream(out.toByteArray()));

        assertTrue(read.enabled);
        assertEquals(1700000000000L, read.timestamp);
        assertEquals(Set.of("gambling", "adult"), read.categories);
    }

    @Test
    public void headerlessDataHoldsOnlyTheTimestamp() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DataOutputStream(out).writeLong(42L);

        CategoriesStateStorage read = new CategoriesStateStorage();
        read.readFrom(new ByteArrayInputStream(out.toByteArray()));

        assertFalse(read.enabled);
        assertEquals(42L, read.timestamp);
        assertTrue(read.categories.isEmpty());
    }

    @Test
    public void categoriesAreReadBackWhenTheStreamGivesShortReads() throws Exception {
        CategoriesStateStorage saved = new CategoriesStateStorage();
        saved.enabled = true;
        saved.categories = new HashSet<>(Set.of("gambling", "adult"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        saved.writeTo(out);

        CategoriesStateStorage read = new CategoriesStateStorage();
        read.readFrom(new FilterInputStream(new ByteArrayInputStream(out.toByteArray())) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 16));
            }

            @Override
            public int available() {
                return 0;
            }
        });

        assertTrue(read.enabled);
        assertEquals(Set.of("gambling", "adult"), read.categories);
    }
}
