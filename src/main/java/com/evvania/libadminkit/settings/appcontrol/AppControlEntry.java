/*
 * Represents one app-control rule as an app type plus name, package name, url and version, all
 * held in public mutable fields. equals and hashCode cover all five fields, with the enum hashed
 * by its name. serializeForHash builds an ordered list of the type's id and the non-null strings
 * for BinarySerializer to encode.
 */
package com.evvania.libadminkit.settings.appcontrol;

import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AppControlEntry
    implements HashSerializable, Serializable {
    private static final long serialVersionUID = 6813814444746535825L;
    public AppControlType type;
    public String name;
    public String packageName;
    public String url;
    public String version;

    public AppControlEntry() {
    }

    /**
     * version is left null until it is assigned through its public field.
     */
    public AppControlEntry(final AppControlType type, final String name, final String packageName,
                           final String url) {
        this.type = type;
        this.name = name;
        this.packageName = packageName;
        this.url = url;
    }

    @Override
    public boolean equals(final Object obj) {
        if(this == obj) {
            return true;
        }
        // Unlike an exact class check, instanceof lets a subclass instance compare equal.
        if(!(obj instanceof AppControlEntry)) {
            return false;
        }

        final AppControlEntry other = (AppControlEntry)obj;
        return other.type == this.type && Objects.equals(name, other.name)
            && Objects.equals(packageName, other.packageName) && Objects.equals(url, other.url)
            && Objects.equals(version, other.version);
    }

    @Override
    public int hashCode() {
        // Folds each field with a multiplier of 31, using 0 for null; e.g. with only name "a" set
        // (hash 97) the steps give 97, 3007, 93217 and finally 2889727.
        int hash = type != null ? type.name().hashCode() : 0;
        hash = hash * 31 + (name != null ? name.hashCode() : 0);
        hash = hash * 31 + (packageName != null ? packageName.hashCode() : 0);
        hash = hash * 31 + (url != null ? url.hashCode() : 0);
        hash = hash * 31 + (version != null ? version.hashCode() : 0);
        return hash;
    }

    @Override
    public byte[] serializeForHash() {
        final List<Object> serializedParts = new ArrayList<Object>();
        // type must be non-null here, since getId is called on it; the other fields are optional.
        serializedParts.add(Integer.valueOf(type.getId()));
        if(name != null) {
            serializedParts.add(name);
        }
        if(packageName != null) {
            serializedParts.add(packageName);
        }
        if(url != null) {
            serializedParts.add(url);
        }
        if(version != null) {
            serializedParts.add(version);
        }
        // Null strings are skipped, so the list holds one to five elements in field order.
        return BinarySerializer.serialize(Collections.unmodifiableList(serializedParts));
    }

    @Override
    public String toString() {
        return "AppControlEntry{" +
            "type=" + type +
            ", name='" + name + '\'' +
            ", packageName='" + packageName + '\'' +
            ", url='" + url + '\'' +
            ", version='" + version + '\'' +
            '}';
    }
}
