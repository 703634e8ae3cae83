package browser;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import app.license.ActivationEventHandler;
import app.license.LicenseController;
import app.counters.CounterSet;
import app.logging.Logger2;

import com.evvania.endpoint.androidforwork.EmptyProfileReportItem;
import com.evvania.endpoint.androidforwork.FileChunk;
import com.evvania.endpoint.androidforwork.ProfileReportEntry;
import com.evvania.endpoint.androidforwork.ProfileSyncCommand;
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType;
import com.evvania.endpoint.androidforwork.SettingsSynchronizer;
import com.evvania.endpoint.appcontrol.AppResetResult;
import com.evvania.files.PolicyFileModel;
import com.evvania.kmsshared.SyncState;
import com.evvania.kmsshared.reports.Reports;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What leaves this profile: the commands queued for the other profile of a work-profile pair,
 * and (through the static methods) the events added to the event journal sent to the
 * administration server.
 * <p>
 * Commands are written by {@link #writeTo(OutputStream)} in the order they were queued: the type
 * name line, the uid line, then the payload. A payload is written as one line per value: text,
 * numbers, booleans and enum names as they are; byte arrays, parcelables and other serializable
 * objects Base64 encoded; a password state as its three values; an app-data reset as its status and
 * the packages that failed; a collection as its size followed by its elements; the settings map
 * of a PutSettings command in the settings block format of {@link SettingsSynchronizer}.
 */
public final class BrowserSettings {
    private static final String TAG = "BrowserSettings";

    /** Capacity of the command queue; 0 means unbounded. */
    public final int capacity;
    /** Source of the license events and the license controller of a license-bound queue. */
    public final ActivationEventHandler licenseEvents;
    public final LicenseController licenseController;

    private final BlockingQueue<QueuedCommand> queue;
    private final Set<ProfileSyncCommand> awaiting = new CopyOnWriteArraySet<>();

    /**
     * A command queue holding at most {@code capacity} commands before senders wait; the marker
     * only tells this constructor apart.
     */
    public BrowserSettings(int capacity, byte marker) {
        this.capacity = capacity;
        this.queue = capacity > 0 ? new LinkedBlockingQueue<>(capacity) : new LinkedBlockingQueue<>();
        this.licenseEvents = null;
        this.licenseController = null;
    }

    /**
     * An unbounded command queue that belongs to the licensed part of the application.
     */
    public BrowserSettings(ActivationEventHandler licenseEvents, LicenseController licenseController) {
        this.capacity = 0;
        this.queue = new LinkedBlockingQueue<>();
        this.licenseEvents = licenseEvents;
        this.licenseController = licenseController;
    }

    public void send(ProfileSyncCommand command) {
        enqueue(command, null);
    }

    public void send(ProfileSyncCommand command, Object data) {
        enqueue(command, data);
    }

    public void sendWithData(ProfileSyncCommand command, Object data) {
        enqueue(command, data);
    }

    public void sendCommand(ProfileSyncCommand command, Object data) {
        enqueue(command, data);
    }

    /**
     * Answers a command of the other profile: the answer carries the uid of that command.
     */
    public void sendResponse(ProfileSyncCommand command, Object data) {
        enqueue(command, data);
    }

    /**
     * Queues a command without payload and waits until it is written or acknowledged, at most the
     * command's own wait time.
     */
    public void request(ProfileSyncCommand command) {
        this.awaiting.add(command);
        try {
            enqueue(command, null);
            command.awaitSent();
        } finally {
            this.awaiting.remove(command);
        }
    }

    /**
     * The other profile confirmed a command: a sender waiting for it in {@link #request} stops
     * waiting.
     */
    public void acknowledge(ProfileSyncCommand command) {
        for (ProfileSyncCommand waiting : this.awaiting) {
            if (waiting.equals(command)) {
                waiting.sent.open();
            }
        }
    }

    /** Commands queued and not yet written. */
    public int size() {
        return this.queue.size();
    }

    private void enqueue(ProfileSyncCommand command, Object data) {
        try {
            this.queue.put(new QueuedCommand(command, data));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Logger2.logException(TAG, e);
        }
    }

    /**
     * Writes the queued commands to the connection until the thread is interrupted or the
     * connection fails. Each command's sent condition opens once it is written.
     */
    public void writeTo(OutputStream output) {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8));
        try {
            while (!Thread.currentThread().isInterrupted()) {
                QueuedCommand next = this.queue.take();
                ProfileSyncCommand command = next.command;
                if (command.type == ProfileSyncCommandType.PutSettings && next.data instanceof Map) {
                    SettingsSynchronizer.writeSettings(writer, (Map) next.data);
                } else {
                    writeLine(writer, command.type.name());
                    writeLine(writer, String.valueOf(command.uid));
                    writePayload(writer, next.data);
                }
                writer.flush();
                command.sent.open();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            Logger2.logException(TAG, e);
        }
    }

    private static void writePayload(BufferedWriter writer, Object data) throws IOException {
        if (data == null) {
            return;
        }
        if (data instanceof CharSequence || data instanceof Number || data instanceof Boolean
                || data instanceof Character) {
            writeLine(writer, data.toString());
        } else if (data instanceof Enum) {
            writeLine(writer, ((Enum<?>) data).name());
        } else if (data instanceof byte[]) {
            writeLine(writer, Base64.encodeToString((byte[]) data, Base64.NO_WRAP));
        } else if (data instanceof Parcelable) {
            Parcel parcel = Parcel.obtain();
            try {
                ((Parcelable) data).writeToParcel(parcel, 0);
                writeLine(writer, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
            } finally {
                parcel.recycle();
            }
        } else if (data instanceof SyncState) {
            SyncState state = (SyncState) data;
            writeLine(writer, String.valueOf(state.enabled));
            writeLine(writer, String.valueOf(state.active));
            writeLine(writer, String.valueOf(state.timestamp));
        } else if (data instanceof AppResetResult) {
            writeLine(writer, ((AppResetResult) data).getStatus().name());
            writePayload(writer, ((AppResetResult) data).getPackages());
        } else if (data instanceof PolicyFileModel) {
            PolicyFileModel model = (PolicyFileModel) data;
            writeLine(writer, model.getId());
            writeLine(writer, model.getName());
            writeLine(writer, model.getDownloadLocation());
            writeLine(writer, model.getRootDirType().name());
        } else if (data instanceof FileChunk) {
            writeLine(writer, ((FileChunk) data).getPath());
            writePayload(writer, ((FileChunk) data).getBuffer());
            writeLine(writer, String.valueOf(((FileChunk) data).getIndex()));
        } else if (data instanceof ProfileReportEntry) {
            writeLine(writer, ((ProfileReportEntry) data).name);
            writeLine(writer, String.valueOf(((ProfileReportEntry) data).timestamp));
        } else if (data instanceof EmptyProfileReportItem) {
            writeLine(writer, "");
        } else if (data instanceof CounterSet) {
            CounterSet counters = (CounterSet) data;
            for (AtomicInteger counter : new AtomicInteger[]{counters.hits, counters.misses, counters.errors, counters.retries, counters.skips}) {
                writeLine(writer, String.valueOf(counter.get()));
            }
        } else if (data instanceof Collection) {
            Collection<?> items = (Collection<?>) data;
            writeLine(writer, String.valueOf(items.size()));
            for (Object item : items) {
                writePayload(writer, item);
            }
        } else if (data instanceof Serializable) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream objects = new ObjectOutputStream(bytes)) {
                objects.writeObject(data);
            }
            writeLine(writer, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } else {
            writeLine(writer, data.toString());
        }
    }

    /** Line breaks inside a value become spaces, so every value stays on its own line. */
    private static void writeLine(BufferedWriter writer, String value) throws IOException {
        writer.write(value.replace('\r', ' ').replace('\n', ' '));
        writer.newLine();
    }

    /**
     * Adds an event with one detail text to the event journal.
     */
    public static void report(int type, String details) {
        Reports.add(type, details);
    }

    public static void reportEvent(int type, String details) {
        Reports.add(type, details);
    }

    /** Adds an event to the event journal; null details add it with none. */
    public static void postEvent(int type, Serializable[] details) {
        if (details == null) {
            Reports.add(type);
        } else {
            Reports.add(type, details);
        }
    }

    public static void logEvent(int type, String details) {
        Reports.add(type, details);
    }

    public static void reportEvent(int type, Serializable[] details) {
        Reports.add(type, details);
    }

    /**
     * Adds an event whose details were written in this profile, for example the text of a failed
     * quarantine.
     */
    public static void log(int type, String details) {
        Reports.add(type, details);
    }

    /**
     * Adds an event that the other profile reported, with the details it sent.
     */
    public static void updateEntries(int type, Serializable[] details) {
        Reports.add(type, details);
    }

    private static final class QueuedCommand {
        final ProfileSyncCommand command;
        final Object data;

        QueuedCommand(ProfileSyncCommand command, Object data) {
            this.command = command;
            this.data = data;
        }
    }
}
