/*
 * Holds web filter state: the mode, the filtering style, the chosen categories and a set of
 * allowed URLs. Hash input lists the mode and the style by enum name, then one int for each set.
 * categoriesHash sums the hash codes of the category names, so the result depends on the names
 * rather than on the bound values.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import unnamed.AppUtils;
import unnamed.Hashable;

public class Settings$WebFilterSettings implements Serializable, Hashable {
    public Settings$WebFilterSettings$Mode mode = Settings$WebFilterSettings$Mode.Enabled;
    public Settings$WebFilterSettings$Fashion fashion = Settings$WebFilterSettings$Fashion.Categories;

    /**
     * Both sets are final, so the references never change; callers edit their contents instead of
     * replacing them.
     */
    public final Set<Settings$WebFilterSettings$WebFilterCategory> categories = new LinkedHashSet<Settings$WebFilterSettings$WebFilterCategory>();
    public final Set<String> whiteListUrls = new HashSet<String>();

    @Override
    public byte[] serializeForHash() throws IOException {
        Vector<Object> objects = new Vector<Object>();
        // name() throws NullPointerException if mode or fashion has been set to null, and renaming
        // a constant changes the hash.
        objects.addElement(this.mode.name());
        objects.addElement(this.fashion.name());
        // The sets enter the hash input only as the sum of their elements' hash codes (category
        // names for categories), so it does not depend on iteration order.
        objects.addElement(categoriesHash(this.categories));
        objects.addElement(this.whiteListUrls.hashCode());
        return AppUtils.serializeList(objects);
    }

    private static int categoriesHash(Set<Settings$WebFilterSettings$WebFilterCategory> categories) {
        int h = 0;
        for (Settings$WebFilterSettings$WebFilterCategory c : categories) {
            // A null entry adds 0, an empty set gives 0, and the int sum wraps around on overflow.
            h += c == null ? 0 : c.name().hashCode();
        }
        return h;
    }
}
