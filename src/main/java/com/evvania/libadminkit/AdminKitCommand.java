package com.evvania.libadminkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A license key to activate, as the administration server, a managed configuration or the user
 * gives it: the activation code and, when the server sends them, the key's details.
 */
public final class AdminKitCommand implements HashSerializable {

    public String activationCode;
    public String serialNumber;
    public KeyInfo.Type keyType = KeyInfo.Type.Unknown;
    public int productId;
    public int appId;
    public String productName;
    public int licenseCount;
    /** The key's life span in days. */
    public int lifeSpan;
    public Date creationDate;
    public Date expirationDate;
    public String comment;

    public AdminKitCommand() {
    }

    public AdminKitCommand(String activationCode) {
        this.activationCode = activationCode;
    }

    /**
     * Forgets the key: every field goes back to its value before any key was read, so that a new
     * policy from the server starts from no key.
     */
    public void reset() {
        activationCode = null;
        serialNumber = null;
        keyType = KeyInfo.Type.Unknown;
        productId = 0;
        appId = 0;
        productName = null;
        licenseCount = 0;
        lifeSpan = 0;
        creationDate = null;
        expirationDate = null;
        comment = null;
    }

    public KeyInfo.Type getType() {
        return keyType;
    }

    public int getApplicationId() {
        return appId;
    }

    /** When the key was activated (created on the server). */
    public Date getActivationDate() {
        return creationDate;
    }

    public int getExtensionDays() {
        return lifeSpan;
    }

    public int getDevicesCount() {
        return licenseCount;
    }

    public String getComment() {
        return comment;
    }

    @Override
    public byte[] serializeForHash() {
        List<Object> values = new ArrayList<>();
        values.add(activationCode);
        values.add(serialNumber);
        values.add(keyType == null ? -1 : keyType.ordinal());
        values.add(productId);
        values.add(appId);
        values.add(productName);
        values.add(licenseCount);
        values.add(lifeSpan);
        values.add(creationDate == null ? 0L : creationDate.getTime());
        values.add(expirationDate == null ? 0L : expirationDate.getTime());
        return BinarySerializer.serialize(Collections.unmodifiableList(values));
    }
}
