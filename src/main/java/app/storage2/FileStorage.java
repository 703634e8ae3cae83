/*
 * Persists one serialized payload per slot in a file under the bases path's storage directory, and
 * keeps the last bytes written or read in memory. load serializes the source into a memory buffer
 * and passes the bytes to writeAndCommit. writeAndCommit writes them to the temp file through
 * writeIfChanged, then moves the temp file onto the primary file. save fills the cache from disk
 * once and then feeds the target from memory. Both entry points are synchronized on the instance,
 * so through them only one thread at a time changes cachedBytes and the two files.
 */
package app.storage2;

import app.persistence.SerializerCallback;
import app.persistence.StreamSerializer;
import app.util.SharedHelpers;
import app.util5.StreamUtils;

import com.norsavia.SdkBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Single-file storage for {@link StreamSerializer} payloads.
 *
 * Writes go to a temp file that is then renamed onto the target file.
 * The most recently written or read payload is cached in memory; a payload
 * identical to the cached one is not written again, and {@link #save}
 * hands the cached payload to the target once the cache is filled.
 */
public final class FileStorage implements SerializerCallback {

    /**
     * Shared zero-length payload, cached when neither file exists, so that save still hands the
     * target a readable stream, which is empty.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Slot names indexed by the constructor argument; an index outside 0 to 7 makes the
     * constructor throw ArrayIndexOutOfBoundsException.
     */
    public static final String[] FILE_NAMES = {
            "wcs.dat",
            "wes.dat",
            "wss.dat",
            "secsms.dat",
            "sdk.dat",
            "as.dat",
            "fenvoro.dat",
            "appctrl.dat"
    };

    public final File primaryFile;
    public final File tempFile;
    /**
     * Null until the first load or save; once it is set, save never reads disk again for this
     * instance.
     */
    public byte[] cachedBytes;

    /**
     * Creates a storage handle for the given slot index.
     *
     * @param slotIndex index into {@link #FILE_NAMES}
     */
    public FileStorage(int slotIndex) {
        // The directory is created on demand, and the temp file sits beside the primary file, so
        // renameTo moves a file within one directory.
        File directory = new File(SdkBase.getPathToBases().toString() + "/storage");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        this.primaryFile = new File(directory, FILE_NAMES[slotIndex]);
        // The temp name is built from the slot's file name and the ".tmp" suffix.
        this.tempFile = new File(directory,
                SharedHelpers.appendTwoStrings(
                        new StringBuilder(),
                        FILE_NAMES[slotIndex],
                        ".tmp"));
    }

    public final void promoteTempToPrimary() {
        if (primaryFile.exists()) {
            // The primary file is removed first so the renamed temp file can take its place;
            // neither delete nor renameTo has its result checked.
            primaryFile.delete();
        }
        tempFile.renameTo(primaryFile);
    }

    @Override
    public final synchronized void load(StreamSerializer source) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The whole payload is buffered before any file is touched, so a serializer failure leaves
        // both files as they were.
        source.writeTo(buffer);
        writeAndCommit(buffer.toByteArray());
    }

    public final synchronized void writeAndCommit(byte[] payload) throws IOException {
        boolean needsCommit;
        try {
            // A false result means the bytes matched the cache and nothing was written, so no
            // rename follows.
            needsCommit = writeIfChanged(payload);
        } catch (IOException e) {
            // The partial temp file is removed before rethrowing, so a failed write is never
            // promoted.
            tempFile.delete();
            throw e;
        }
        if (needsCommit) {
            promoteTempToPrimary();
        }
    }

    public final boolean writeIfChanged(byte[] newBytes) throws IOException {
        // Short-circuit if the incoming payload is byte-for-byte
        // identical to the cached copy; no point rewriting the file.
        byte[] existing = cachedBytes;
        // Example: a cache of {1,2,3} and a payload of {1,2,3} match through i = 3 and return
        // false; a payload of {1,2,4} stops at i = 2 and is written. Two empty arrays match, so an
        // empty payload after an empty load writes nothing.
        if (existing != null
                && newBytes != null
                && existing.length == newBytes.length) {
            boolean identical = true;
            int i = 0;
            int length = existing.length;
            while (true) {
                if (i >= length) {
                    break;
                }
                if (existing[i] != newBytes[i]) {
                    identical = false;
                    break;
                }
                i++;
            }
            if (identical) {
                return false;
            }
        }

        OutputStream out = new FileOutputStream(tempFile);
        try {
            out.write(newBytes);
        } finally {
            out.close();
        }
        // The cache takes the new bytes only after the temp file closed without error, so after a
        // failure it still holds the previous payload.
        cachedBytes = newBytes;
        return true;
    }

    @Override
    public final synchronized void save(StreamSerializer target) throws IOException {
        InputStream byteArrayInputStream = null;
        boolean advanceWrittenFile = false;
        try {
            // Populate the in-memory cache from disk on first access
            if (cachedBytes == null) {
                InputStream fileStream = null;
                try {
                    // The primary file is preferred; if it exists but cannot be opened, fileStream
                    // stays null and the temp file is tried.
                    if (primaryFile.exists()) {
                        try {
                            fileStream = new FileInputStream(primaryFile);
                        } catch (IOException ignored) {
                            fileStream = null;
                        }
                    }
                    // The temp file is read only when the primary gave no stream; the flag makes
                    // the finally block promote it even if reading or the target fails.
                    if (fileStream == null && tempFile.exists()) {
                        // Only the temp file is left; it is promoted afterwards
                        advanceWrittenFile = true;
                        try {
                            fileStream = new FileInputStream(tempFile);
                        } catch (IOException ignored) {
                        }
                    }

                    byte[] loaded;
                    if (fileStream != null) {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        try {
                            byte[] chunk = new byte[8192];
                            int read;
                            // Reads in 8192-byte chunks; a 20000-byte file arrives as 8192, 8192
                            // and 3616 bytes, then read returns -1.
                            while ((read = fileStream.read(chunk)) != -1) {
                                buffer.write(chunk, 0, read);
                            }
                            buffer.flush();
                            loaded = buffer.toByteArray();
                        } finally {
                            try {
                                buffer.close();
                            } catch (IOException ignored) {
                            }
                        }
                    } else {
                        loaded = EMPTY_BYTES;
                    }
                    // The cache is set even to EMPTY_BYTES, so a missing file is not looked up
                    // again on later saves.
                    cachedBytes = loaded;
                } finally {
                    StreamUtils.closeQuietly(fileStream);
                }
            }

            byteArrayInputStream = new ByteArrayInputStream(cachedBytes);
            // The target always reads the in-memory copy, never the file stream directly.
            target.readFrom(byteArrayInputStream);
        } finally {
            StreamUtils.closeQuietly(byteArrayInputStream);
            // Promotion runs after the inner finally has closed the stream on the temp file.
            if (advanceWrittenFile) {
                promoteTempToPrimary();
            }
        }
    }
}
