/*
 * Models one app-control category record as three public mutable fields: type, description and
 * category. equals and hashCode compare the same three fields. serializeForHash turns them into an
 * ordered list of enum values and text, which BinarySerializer encodes into bytes.
 */
package com.evvania.libadminkit.settings.appcontrol;

import dto.EnumCache;

import com.dorrarex.components.dto.reflection.Parameter;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AppControlCategoryEntry
    implements HashSerializable, Serializable {
    private static final long serialVersionUID = -4920068255655212378L;
    public static final String CATEGORY = "Category";
    @Parameter("CategoryType")
    public AppControlCategoryType type;

    @Parameter("CategoryDesc")
    public String description;

    @Parameter("Category")
    public AppControlCategory category;

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        // Requires an exact class match, so a subclass instance is never equal to this one.
        if(obj == null || (getClass() != obj.getClass())) {
            return false;
        }

        final AppControlCategoryEntry that = (AppControlCategoryEntry)obj;

        if(this.type != that.type) {
            return false;
        }
        if(!Objects.equals(this.description, that.description)) {
            return false;
        }
        if(this.category != that.category) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes enum names rather than enum hashCodes, whose identity-based values differ between
        // runs; equal entries still hash alike because equals compares the same constants.
        return Objects.hash(this.type != null ? this.type.name() : null, this.description,
            this.category != null ? this.category.name() : null);
    }

    @Override
    public byte[] serializeForHash() {
        final List<Object> serializedParts = new ArrayList<Object>();

        serializedParts.add(Integer.valueOf(EnumCache.toValue(this.type)));
        // A null description adds nothing, leaving a two-element list: the type value, then the
        // category value.
        if(this.description != null) {
            serializedParts.add(this.description);
        }
        serializedParts.add(Integer.valueOf(EnumCache.toValue(this.category)));

        return BinarySerializer.serialize(Collections.unmodifiableList(serializedParts));
    }

    @Override
    public String toString() {
        return "AppControlCategoryEntry{Type=" + this.type + ", Description='" + this.description
            + '\'' + ", Category=" + this.category + '}';
    }
}
