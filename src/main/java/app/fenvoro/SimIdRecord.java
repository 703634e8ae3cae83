package app.fenvoro;

import com.google.common.base.Preconditions;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;

import app.camerablock.DeferredActionTask;
import app.persistence.SerializerCallback;
import app.persistence.StreamSerializer;
import app.util.SharedHelpers;

import com.norsavia.fenvoro.dualsim.DualSimState;

import fenvoro.dualsim.SimInfoSource;

import resources.ApiBlobs;
import resources.ResourceListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

// * SIM ID record - stores a SIM identifier with its type
public final class SimIdRecord implements StreamSerializer, SimInfoSource {
    public Object path;
    public Object callback;
    public Serializable key;
    public Serializable simIdType;
    public boolean enabled;
    public Object simIds;
    public final Object executor;
    public String simId;

    // Asset constructor: picks the blob matching the running SDK level (null outside 24..34)
    public SimIdRecord(AssetManager assets, Executor executor, ResourceListener listener, String name, File path) {
        this.enabled = false;

        this.executor = executor;
        this.callback = listener;
        this.simId = name;
        this.path = path;

        byte[] signature = null;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 24 || sdkInt > 34) {
            this.key = null;
        } else {
            // Levels that share a blob fall through to one case. Each case returns at once, so
            // nothing after the switch runs.
            switch (sdkInt) {
                case 24:
                case 25:
                    this.key = ApiBlobs.sdk24To25;
                    return;
                case 26:
                    this.key = ApiBlobs.sdk26;
                    return;
                case 27:
                    this.key = ApiBlobs.sdk27;
                    return;
                case 28:
                case 29:
                case 30:
                    this.key = ApiBlobs.sdk28To30;
                    return;
                case 31:
                case 32:
                case 33:
                case 34:
                    this.key = ApiBlobs.sdk31To34;
                    return;
                default:
                    this.key = signature;
                    return;
            }
        }
    }

    // Constructor bound to a serializer callback
    public SimIdRecord(SerializerCallback serializer) {
        // Starts with no identifiers and the IMSI type, so writeTo emits ids without a suffix
        // until fetchSims sets another type.
        this.simIds = new ArrayList(0);
        this.simIdType = DualSimState.SimIdType.IMSI;

        // The serializer is kept in the executor field; fetchSims casts it back to
        // SerializerCallback.
        Preconditions.checkNotNull(serializer);
        this.executor = serializer;

        // IOException is ignored
        try {
            // The fresh, empty record is saved at once. A failed save is dropped and construction
            // still completes.
            serializer.save(this);
        } catch (IOException ignored) {
        }
    }

    // Gets the stored SIM identifiers (unmodifiable list)
    @Override
    public List getSims() {
        // Read-only view of the current list. It no longer follows the record once fetchSims or
        // readFrom swaps in a new list.
        return Collections.unmodifiableList((ArrayList) this.simIds);
    }

    // Replaces the SIM identifiers and their type, then hands the record to the serializer
    @Override
    public void fetchSims(List list, DualSimState.SimIdType type) {
        try {
            this.simIdType = type;
            // Copies the caller's list, so the caller's later changes do not reach the record.
            this.simIds = new ArrayList(list);
            ((SerializerCallback) this.executor).load(this);
        } catch (IOException ignored) {
        }
    }

    // Gets the SIM identifier type
    @Override
    public DualSimState.SimIdType getSimIdType() {
        return (DualSimState.SimIdType) this.simIdType;
    }

    // Opens an asset as a stream; returns null if it is not found
    public FileInputStream openStream(AssetManager assets, String name) throws IOException {
        FileInputStream result = null;
        try {
            // openFd throws FileNotFoundException for an asset stored compressed. The message
            // check separates that case and reports it to the listener. Any other missing asset
            // returns null.
            AssetFileDescriptor afd = assets.openFd(name);
            result = afd.createInputStream();
        } catch (FileNotFoundException e) {
            String msg = e.getMessage();
            if (msg != null && msg.contains("compressed")) {
                ((ResourceListener) this.callback).onCompressedAsset();
            }
        }
        return result;
    }

    // Posts an action to the executor
    public void notifyAsync(int action, Serializable data) {
        DeferredActionTask task = new DeferredActionTask(this, action, data, 3);
        ((Executor) this.executor).execute(task);
    }

    // Deserializes from a data input stream with SIM type decoding
    @Override
    public void readFrom(InputStream inputStream) throws IOException {
        // Layout: a UTF identifier (empty means none), a UTF path, a boolean enabled flag, then
        // UTF SIM ids until the stream has no bytes left.
        DataInputStream dataInputStream = new DataInputStream(inputStream);

        String identifier;
        try {
            // Read raw identifier string
            String raw = dataInputStream.readUTF();
            if (raw.isEmpty()) {
                raw = null;
            }
            identifier = raw;

            // Decode the "subid"/"iccid" suffix encoding
            if (identifier == null) {
                this.simId = null;
                this.callback = null;
                this.key = null;
            } else if (identifier.endsWith("subid")) {
                this.simId = null;
                this.callback = null;
                String subId = identifier.replace("subid", "");
                this.key = subId;
            } else if (identifier.endsWith("iccid")) {
                this.simId = null;
                String iccid = identifier.replace("iccid", "");
                this.callback = iccid;
                this.key = null;
            } else {
                this.simId = identifier;
                this.callback = null;
                this.key = null;
            }

            // Set simId to the raw identifier
            this.simId = identifier;

            this.path = dataInputStream.readUTF();
            this.enabled = dataInputStream.readBoolean();
            this.simIds = new ArrayList();

            // No count is stored, so entries are read while available() still reports bytes.
            while (dataInputStream.available() > 0) {
                String sid = dataInputStream.readUTF();

                // The type is taken from each entry, so after the loop it reflects the last entry
                // read. An entry with no suffix is read as ICC, and an empty list leaves the type
                // unchanged.
                if (sid.endsWith("subid")) {
                    this.simIdType = DualSimState.SimIdType.SUB_ID;
                    sid = sid.replace("subid", "");
                    ((ArrayList) this.simIds).add(sid);
                } else if (sid.endsWith("iccid")) {
                    this.simIdType = DualSimState.SimIdType.ICC;
                    sid = sid.replace("iccid", "");
                    ((ArrayList) this.simIds).add(sid);
                } else {
                    this.simIdType = DualSimState.SimIdType.ICC;
                    ((ArrayList) this.simIds).add(sid);
                }
            }
        } finally {
            // Closing the wrapper also closes the caller's stream.
            dataInputStream.close();
        }
    }

    // Serializes to a data output stream with SIM type encoding
    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        // SDK 30+ writes key with "subid", SDK 29 writes callback with "iccid", and older levels
        // write simId. For example, key "3" is written as "3subid". A missing value stays empty,
        // and readFrom reads that back as no identifier.
        String encodedId = "";

        // Suffix rules per SDK level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30+: sub ID with "subid" suffix
            if ((String) this.key != null) {
                StringBuilder sb = new StringBuilder();
                encodedId = SharedHelpers.appendTwoStrings(sb, (String) this.key, "subid");
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // API 29: ICCID with "iccid" suffix
            if ((String) this.callback != null) {
                StringBuilder sb = new StringBuilder();
                encodedId = SharedHelpers.appendTwoStrings(sb, (String) this.callback, "iccid");
            }
        } else {
            // simId encoding
            String rawId = this.simId;
            if (rawId == null) {
                rawId = "";
            }
            encodedId = rawId;
        }

        // Encode path
        String pathValue = (String) this.path;
        if (pathValue == null) {
            pathValue = "";
        }

        // Field order must match readFrom: identifier, path, enabled flag, then the SIM ids.
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        try {
            dataOutputStream.writeUTF(encodedId);
            dataOutputStream.writeUTF(pathValue);
            dataOutputStream.writeBoolean(this.enabled);

            // Write each SIM identifier with its type encoding
            Iterator iter = ((ArrayList) this.simIds).iterator();
            while (iter.hasNext()) {
                String sid = (String) iter.next();
                // Every id uses the record's single type. For example, id "5" under SUB_ID is
                // written as "5subid".
                switch ((DualSimState.SimIdType) this.simIdType) {
                    case IMSI:
                        dataOutputStream.writeUTF(sid);
                        continue;
                    case ICC:
                        dataOutputStream.writeUTF(sid + "iccid");
                        continue;
                    case SUB_ID:
                        dataOutputStream.writeUTF(sid + "subid");
                        continue;
                    default:
                        // Reached only for a type outside IMSI, ICC and SUB_ID. A null type throws
                        // NullPointerException at the switch instead.
                        throw new IllegalStateException("Unknown SIM ID type: " + this.simIdType);
                }
            }
        } finally {
            // Also closes the caller's stream.
            dataOutputStream.close();
        }
    }

}
