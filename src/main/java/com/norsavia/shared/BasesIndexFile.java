package com.norsavia.shared;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * The index of the bases files unpacked into a folder: each file's name, size and CRC-32, kept
 * in the folder's "index" file. It tells whether the files on disk are still the ones unpacked.
 */
public class BasesIndexFile {
    public static final String INDEX_FILE_NAME = "index";

    private final File mFolder;
    private final File mIndexFile;
    private final Map<String, Entry> mEntries = new LinkedHashMap<>();
    private boolean mLoaded;

    /** Reads the index of the folder if it has one; a missing or unreadable index is empty. */
    public BasesIndexFile(String folder) {
        mFolder = new File(folder);
        mIndexFile = new File(mFolder, INDEX_FILE_NAME);
        load();
    }

    /** Records the file as it is now on disk. */
    public synchronized void add(File file) throws IOException {
        mEntries.put(file.getName(), new Entry(file.length(), crcOf(file)));
    }

    public synchronized boolean contains(String fileName) {
        return mEntries.containsKey(fileName);
    }

    /**
     * True when the index was read and every file it lists is in the folder with the recorded
     * size and CRC; false when there is no index or any file is missing or changed.
     */
    public synchronized boolean checkAllFilesCrc() {
        if (!mLoaded) {
            return false;
        }
        for (Map.Entry<String, Entry> item : mEntries.entrySet()) {
            final File file = new File(mFolder, item.getKey());
            final Entry entry = item.getValue();
            try {
                if (!file.isFile() || file.length() != entry.size || crcOf(file) != entry.crc) {
                    return false;
                }
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /** Writes the index; returns false when it can't be written. */
    public synchronized boolean save() {
        try (Writer out = new OutputStreamWriter(new SyncFileOutputStream(mIndexFile), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, Entry> item : mEntries.entrySet()) {
                out.write(item.getKey() + '\t' + item.getValue().size + '\t' + item.getValue().crc + '\n');
            }
            mLoaded = true;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void load() {
        if (!mIndexFile.isFile()) {
            return;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(mIndexFile))) {
            String line;
            while ((line = in.readLine()) != null) {
                final String[] parts = line.split("\t");
                if (parts.length != 3) {
                    mEntries.clear();
                    return;
                }
                mEntries.put(parts[0], new Entry(Long.parseLong(parts[1]), Long.parseLong(parts[2])));
            }
            mLoaded = true;
        } catch (IOException | NumberFormatException e) {
            mEntries.clear();
        }
    }

    private static long crcOf(File file) throws IOException {
        final CRC32 crc = new CRC32();
        final byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) > 0) {
                crc.update(buffer, 0, read);
            }
        }
        return crc.getValue();
    }

    private static final class Entry {
        final long size;
        final long crc;

        Entry(long size, long crc) {
            this.size = size;
            this.crc = crc;
        }
    }
}
