/*
 * Holds a snapshot of one SIM slot and persists it as a compact binary record: the slot index, one
 * kind of SIM identifier, a flag and a numeric state. loadAll builds one snapshot per slot by
 * running SimInfoReader in several modes, while create builds one from supplied strings.
 * getSimIdType chooses by API level which identifier is filled, written and returned. writeFields
 * tags that identifier with a suffix, and readFields uses the suffix to decide which field to
 * restore.
 */
package app.sim;

import app.strings.StringUtils2;

import android.os.Build;

import com.dorrarex.components.dualsim.DualSimAccessor;
import com.norsavia.fenvoro.dualsim.DualSimState;
import com.norsavia.fenvoro.generic.SimState;

import app.persistence.StreamSerializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

public final class SimSlotInfo implements StreamSerializer {
    /**
     * loadAll and readFields set at most one of subId, iccId and imsi. The six-argument
     * constructor can set all three.
     */
    public String subId;
    public int simState;
    public int slotIndex;
    public String iccId;
    public String imsi;
    /**
     * loadAll fills this from reader mode 4, the slot's isRoaming result. create always sets it
     * false.
     */
    public boolean enabled;

    public SimSlotInfo() {
    }

    public SimSlotInfo(int slotIndex, int simState, String imsi, String iccId, String subId, boolean enabled) {
        this.slotIndex = slotIndex;
        this.imsi = imsi;
        this.iccId = iccId;
        this.subId = subId;
        this.enabled = enabled;
        this.simState = simState;
    }

    /**
     * The first three arguments become imsi, iccId and subId, in that order, and the slot index is
     * always 0. The last argument goes through SimState.fromKey: NotReady maps to 6 on API 26 and
     * later, Absent to 1, Ready and Loaded to 5, and anything else to 0.
     */
    public static SimSlotInfo create(String name, String uri, String intentClassName, String configurationEnvironment) {
        int simState;
        switch (SimState.fromKey(configurationEnvironment)) {
            case NotReady:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    simState = 6;
                    break;
                }
                // older releases fall through to the default state
            default:
                simState = 0;
                break;
            case Absent:
                simState = 1;
                break;
            case Ready:
            case Loaded:
                simState = 5;
                break;
        }
        return new SimSlotInfo(
                0,
                simState,
                name,
                uri,
                intentClassName,
                false
        );
    }

    public static SimSlotInfo[] loadAll(DualSimAccessor accessor) {
        int count = accessor.slotCount;
        SimSlotInfo[] result = new SimSlotInfo[count];

        for (int slotIndex = 0; slotIndex < count; ++slotIndex) {
            String id = null;
            String imsi = null;
            String iccId = null;
            // Only the identifier for the running API level is read: the subscription ID on 30 and
            // later, the ICCID on 29, the IMSI below that. The other two stay null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                id = (String) valueOrNull(new SimInfoReader(accessor, slotIndex, 0));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                iccId = (String) valueOrNull(new SimInfoReader(accessor, slotIndex, 1));
                // Only an empty ICCID triggers the fallback, which stores the mode 2 subscription
                // ID in iccId. A null ICCID is kept as null.
                if ("".equals(iccId)) {
                    iccId = (String) valueOrNull(new SimInfoReader(accessor, slotIndex, 2));
                }
            } else {
                imsi = (String) valueOrNull(new SimInfoReader(accessor, slotIndex, 3));
            }
            Boolean isRoamingEnabled = (Boolean) valueOrNull(new SimInfoReader(accessor, slotIndex, 4));
            Integer brand = (Integer) valueOrNull(new SimInfoReader(accessor, slotIndex, 5));
            // A failed or null read defaults to false and 0, so every array element is filled even
            // when a slot cannot be queried.
            boolean isRoaming = isRoamingEnabled != null && isRoamingEnabled;
            int simState = brand != null ? brand : 0;
            result[slotIndex] = new SimSlotInfo(slotIndex, simState, imsi, iccId, id, isRoaming);
        }

        return result;
    }

    /**
     * Any exception from call(), SimAccessorException included, becomes null.
     */
    public static Object valueOrNull(Callable<Object> value) {
        try {
            return value.call();
        } catch (Exception ignored) {
            return null;
        }
    }

    public String getSimId() {
        switch (this.getSimIdType()) {
            case IMSI:
                return this.imsi;
            case ICC:
                return this.iccId;
            case SUB_ID:
                return this.subId;
            default:
                throw new IllegalStateException("Unknown SIM ID type");
        }
    }

    public DualSimState.SimIdType getSimIdType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return DualSimState.SimIdType.SUB_ID;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return DualSimState.SimIdType.ICC;
        } else {
            return DualSimState.SimIdType.IMSI;
        }
    }

    public void readFields(DataInputStream input) throws IOException {
        this.slotIndex = input.readInt();
        String rawSimId = input.readUTF();
        // An empty string, which writeFields emits for a null IMSI, clears all three identifiers.
        if (rawSimId.isEmpty()) {
            rawSimId = null;
        }

        if (rawSimId == null) {
            this.imsi = null;
            this.iccId = null;
            this.subId = null;
        } else if (rawSimId.endsWith("subid")) {
            this.imsi = null;
            this.iccId = null;
            String value = rawSimId.replace("subid", "");
            this.subId = !StringUtils2.isEmpty(value) && !"null".equals(value) ? value : null;
        } else if (rawSimId.endsWith("iccid")) {
            this.imsi = null;
            String value = rawSimId.replace("iccid", "");
            this.iccId = !StringUtils2.isEmpty(value) && !"null".equals(value) ? value : null;
            this.subId = null;
        } else {
            this.imsi = rawSimId;
            this.iccId = null;
            this.subId = null;
        }

        this.enabled = input.readBoolean();
        this.simState = input.readInt();
    }

    /**
     * Writes an int slot index, a UTF identifier, a boolean and an int state, which is the order
     * readFields expects. Only the identifier for the current API level is written.
     */
    public void writeFields(DataOutputStream output) throws IOException {
        output.writeInt(this.slotIndex);
        switch (this.getSimIdType()) {
            case IMSI:
                output.writeUTF(this.imsi != null ? this.imsi : "");
                break;
            case ICC:
                // A null ICCID is written as the bare tag, which readFields turns back into null.
                String stringBuilder = this.iccId != null ? this.iccId.concat("iccid") : "iccid";
                output.writeUTF(stringBuilder != null ? stringBuilder : "");
                break;
            case SUB_ID:
                String sbSubId = this.subId != null ? this.subId.concat("subid") : "iccid";
                output.writeUTF(sbSubId != null ? sbSubId : "");
                break;
            default:
                throw new IllegalStateException("Unknown SIM ID type: " + this.getSimIdType());
        }

        output.writeBoolean(this.enabled);
        output.writeInt(this.simState);
    }

    @Override
    public void readFrom(InputStream input) throws IOException {
        // A DataInputStream is used directly and left open. Any other stream is wrapped, and
        // closing the wrapper in finally also closes the caller's stream.
        if (input instanceof DataInputStream) {
            this.readFields((DataInputStream) input);
        } else {
            DataInputStream stream = new DataInputStream(input);
            try {
                this.readFields(stream);
            } finally {
                stream.close();
            }
        }
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        // As in readFrom, a DataOutputStream stays open. Any other stream is wrapped and then
        // closed after writing, and that close also closes the caller's stream.
        if (output instanceof DataOutputStream) {
            this.writeFields((DataOutputStream) output);
        } else {
            DataOutputStream stream = new DataOutputStream(output);
            try {
                this.writeFields(stream);
            } finally {
                stream.close();
            }
        }
    }
}
