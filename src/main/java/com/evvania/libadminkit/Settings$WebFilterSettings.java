package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import unnamed.AppUtils;
import unnamed.Hashable;

/**
 * categories keeps insertion order, while whiteListUrls has no defined order. Both fields are
 * final, so their contents change but the sets are never replaced.
 */
public class Settings$WebFilterSettings implements Serializable, Hashable {
    public Settings$WebFilterSettings$Mode mode = Settings$WebFilterSettings$Mode.Enabled;
    public Settings$WebFilterSettings$Fashion fashion = Settings$WebFilterSettings$Fashion.Categories;

    public final Set<Settings$WebFilterSettings$WebFilterCategory> categories = new LinkedHashSet<Settings$WebFilterSettings$WebFilterCategory>();
    public final Set<String> whiteListUrls = new HashSet<String>();

    @Override
    public byte[] serializeForHash() throws IOException {
        Vector<Object> objects = new Vector<Object>();
        // Modes are hashed by constant name, so renaming a constant changes the hash input.
        objects.addElement(this.mode.name());
        objects.addElement(this.fashion.name());
        // The sets enter the hash input only through hashCode. For a Set that is the sum of its
        // elements' hash codes, so it does not depend on iteration order.
        objects.addElement(this.categories.hashCode());
        objects.addElement(this.whiteListUrls.hashCode());
        return AppUtils.serializeList(objects);
    }
}
