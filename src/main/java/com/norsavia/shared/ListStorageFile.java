package com.norsavia.shared;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A short list of records kept in a file, for work queued while the SDK can't do it yet. It
 * holds at most a given number of records: adding to a full list drops the oldest. Changes reach
 * the file on {@link #save()}.
 */
public class ListStorageFile<T> {
    /** Turns a record into its stored form and back. */
    public interface Converter<T> {
        void write(DataOutputStream out, T value) throws IOException;

        T read(DataInputStream in) throws IOException;
    }

    public static final Converter<String> STRING_CONVERTER = new Converter<String>() {
        @Override
        public void write(DataOutputStream out, String value) throws IOException {
            out.writeUTF(value != null ? value : "");
        }

        @Override
        public String read(DataInputStream in) throws IOException {
            return in.readUTF();
        }
    };

    private final File mFile;
    private final int mMaxRecords;
    private final Converter<T> mConverter;
    private final List<T> mRecords = new ArrayList<>();

    /** Reads the records already in the file; a missing file is an empty list. */
    public ListStorageFile(File file, int maxRecords, Converter<T> converter) throws IOException {
        mFile = file;
        mMaxRecords = maxRecords;
        mConverter = converter;
        if (file.isFile()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                final int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    mRecords.add(converter.read(in));
                }
            } catch (EOFException e) {
                throw new IOException("List file is cut short: " + file, e);
            }
            trim();
        }
    }

    public synchronized void add(T record) {
        mRecords.add(record);
        trim();
    }

    /** A copy of the records, oldest first. */
    public synchronized List<T> getAll() {
        return new ArrayList<>(mRecords);
    }

    public synchronized void clear() {
        mRecords.clear();
    }

    /** Writes the records to the file, replacing what it held. */
    public synchronized void save() throws IOException {
        final File dir = mFile.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        try (DataOutputStream out = new DataOutputStream(new SyncFileOutputStream(mFile))) {
            out.writeInt(mRecords.size());
            for (T record : mRecords) {
                mConverter.write(out, record);
            }
        }
    }

    private void trim() {
        while (mRecords.size() > mMaxRecords) {
            mRecords.remove(0);
        }
    }
}
