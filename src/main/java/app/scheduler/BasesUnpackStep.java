package app.scheduler;

import android.os.SystemClock;
import android.util.Log;

import app.logging.Logger2;

import com.norsavia.updater.impl.UnpackEntriesType;

import java.io.File;
import java.io.IOException;

/**
 * A step run around the unpacking of the bases: prepare() before it, finish() after it.
 * <ul>
 * <li>1: marks the destination folder while unpacking, so an unpack that was cut short can be
 * told and is logged at the next one;</li>
 * <li>0: measures and logs how long the unpacking took.</li>
 * </ul>
 */
public final class BasesUnpackStep {
    static final String MARKER_NAME = ".unpacking";

    public final int kind;
    private File marker;
    private long startedAt;

    public BasesUnpackStep(int kind) {
        this.kind = kind;
    }

    /** Runs before unpacking; returns the unpack type to use, here the one asked for. */
    public UnpackEntriesType prepare(File destinationFolder, UnpackEntriesType product, boolean force) {
        switch (this.kind) {
            case 1:
                this.marker = new File(destinationFolder, MARKER_NAME);
                if (this.marker.exists()) {
                    Logger2.write(Log.WARN, Logger2.tag("b"), "Previous bases unpack was interrupted", null);
                } else if (destinationFolder.isDirectory()) {
                    try {
                        this.marker.createNewFile();
                    } catch (IOException e) {
                        Logger2.write(Log.WARN, Logger2.tag("b"), "Failed to create " + this.marker.getAbsolutePath(), e);
                    }
                }
                break;
            default:
                this.startedAt = SystemClock.elapsedRealtime();
                break;
        }
        return product;
    }

    /** Runs after a successful unpack. */
    public void finish() {
        switch (this.kind) {
            case 1:
                if (this.marker != null && this.marker.exists() && !this.marker.delete()) {
                    Logger2.write(Log.WARN, Logger2.tag("b"), "Failed to delete " + this.marker.getAbsolutePath(), null);
                }
                this.marker = null;
                break;
            default:
                long took = SystemClock.elapsedRealtime() - this.startedAt;
                Logger2.write(Log.INFO, Logger2.tag("b"), "Bases unpacked in " + took + " ms", null);
                break;
        }
    }
}
