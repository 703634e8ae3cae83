/*
 * Collects product, version, device and client details into bytes for hashing. All fifteen fields
 * go through a HashInputBuilder in declaration order, strings, ints and the long timestamp alike,
 * and the builder's values are serialized by BinarySerializer.
 */
package app.commands;

import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashInputBuilder;
import com.evvania.libadminkit.HashSerializable;

import java.util.Collections;

public final class ProductInfo implements HashSerializable {
    public String productId;
    public String productVersion;
    public int versionMajor;
    public int versionMinor;
    public int versionBuild;
    public String platform;
    public String locale;
    public String hostName;
    public long timestamp;
    public String deviceId;
    public String email;
    public String serialNumber;
    public String deviceModel;
    public String osVersion;
    public String userAgent;

    @Override
    public final byte[] serializeForHash() {
        // Nothing is skipped, so every call adds the same fields in the same order; moving or
        // inserting an add call changes the bytes and hence the hash.
        HashInputBuilder builder = new HashInputBuilder();
        builder.addString(this.productId);
        builder.addString(this.productVersion);
        builder.addInt(this.versionMajor);
        builder.addInt(this.versionMinor);
        builder.addInt(this.versionBuild);
        builder.addString(this.platform);
        builder.addString(this.locale);
        builder.addString(this.hostName);
        builder.addLong(this.timestamp);
        builder.addString(this.deviceId);
        builder.addString(this.email);
        builder.addString(this.serialNumber);
        builder.addString(this.deviceModel);
        builder.addString(this.osVersion);
        builder.addString(this.userAgent);
        // The builder's list is wrapped read-only before serialization.
        return BinarySerializer.serialize(Collections.unmodifiableList(builder.values));
    }
}
