/*
 * Gathers a key's attributes into a list and hands it to BinarySerializer to get the bytes that
 * are hashed. Only the type, size, usage, names, validity, serial, thumbprint, fingerprint and key
 * version count; status, description, label, the index bounds and the counter never reach the
 * hash.
 */
package app.commands;

import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;

import java.util.ArrayList;
import java.util.Collections;

public final class KeyInfo implements HashSerializable {
    public com.evvania.libadminkit.KeyInfo.Type type;
    public int keyBits;
    public int keyUsage;
    public String subject;
    public String issuer;
    public int validityDays;
    public String serial;
    public String thumbprint;
    public String fingerprint;
    public int keyVersion;
    public int status;
    public String description;
    public String label;
    public int minIndex;
    public int maxIndex;
    public int counter;

    @Override
    public final byte[] serializeForHash() {
        ArrayList list = new ArrayList();
        // The type must be set, and the hash depends on its ordinal, so reordering the enum
        // constants changes every hash.
        list.add(Integer.valueOf(this.type.ordinal()));
        list.add(Integer.valueOf(this.keyBits));
        list.add(Integer.valueOf(this.keyUsage));
        String value = this.subject;
        // Null strings add no entry, so the list holds between 5 and 10 elements.
        if(value != null) {
            list.add(value);
        }

        value = this.issuer;
        if(value != null) {
            list.add(value);
        }

        list.add(Integer.valueOf(this.validityDays));
        value = this.serial;
        if(value != null) {
            list.add(value);
        }

        value = this.thumbprint;
        if(value != null) {
            list.add(value);
        }

        value = this.fingerprint;
        if(value != null) {
            list.add(value);
        }

        list.add(Integer.valueOf(this.keyVersion));
        return BinarySerializer.serialize(Collections.unmodifiableList(list));
    }
}
