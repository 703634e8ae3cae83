/*
 * Formats quantity strings for a resource id, a count and format arguments. Below HONEYCOMB it
 * tries to route through PluralResources; otherwise, or when that setup throws, it uses the
 * platform Resources directly.
 */
package com.jalmera.i18n.plurals;

import android.content.res.Resources;
import android.os.Build;

public class Plural {

    private final Resources res;
    private PluralResources pluralRes;

    public Plural(final Resources res) {
        this.res = res;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try {
                pluralRes = new PluralResources(res);
            } catch (Exception e) {
            }
        }
    }

    public String format(final int id, final int plurals, Object... formatArgs) {
        return pluralRes != null ? pluralRes.getQuantityString(id, plurals, formatArgs) : res.getQuantityString(id, plurals, formatArgs);
    }
}
