// Stands in for the native method of BasesArchive (libkes.so, which no build of this project has):
// prepareBasesNative unpacks the bases archive (a zip at the given offset of the open file) into
// the destination folder, where the engine stand-in (stubs/, com.norsavia.remoting.EngineStarter)
// reads its records, and returns the names it unpacked. Excluded entries are left as they are.
package com.norsavia.updater.impl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@Implements(BasesArchive.class)
public class ShadowBasesArchive {

    @Implementation
    public static String[] prepareBasesNative(int dataDescriptor, long skipDataOffset, long dataSize,
                                              String destinationFolder, int unpackType, int arch, String newVersion,
                                              String generation, String[] excludedNames, int[] excludedSizes,
                                              String[] commonProductSpecifics) {
        List<String> excluded = excludedNames == null ? new ArrayList<String>() : Arrays.asList(excludedNames);
        List<String> unpacked = new ArrayList<String>();
        File destination = new File(destinationFolder);
        try (InputStream file = new FileInputStream("/proc/self/fd/" + dataDescriptor)) {
            long skipped = 0;
            while (skipped < skipDataOffset) {
                long step = file.skip(skipDataOffset - skipped);
                if (step <= 0) {
                    throw new IOException("Bases archive is shorter than its offset");
                }
                skipped += step;
            }
            ZipInputStream zip = new ZipInputStream(new BoundedStream(file, dataSize));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(destination, entry.getName());
                if (!target.getCanonicalPath().startsWith(destination.getCanonicalPath() + File.separator)) {
                    throw new IOException("Bases entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                if (excluded.contains(entry.getName())) {
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    while ((read = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
                unpacked.add(entry.getName());
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to unpack the bases", e);
        }
        return unpacked.toArray(new String[0]);
    }

    private static final class BoundedStream extends InputStream {
        private final InputStream in;
        private long left;

        BoundedStream(InputStream in, long size) {
            this.in = in;
            this.left = size;
        }

        @Override
        public int read() throws IOException {
            if (left <= 0) {
                return -1;
            }
            int b = in.read();
            if (b >= 0) {
                left--;
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (left <= 0) {
                return -1;
            }
            int n = in.read(b, off, (int) Math.min(len, left));
            if (n > 0) {
                left -= n;
            }
            return n;
        }
    }
}
