package com.jalmera.i18n.plurals;

import android.content.res.Resources;

import java.util.Locale;

/**
 * Plural strings for old platforms whose getQuantityString mishandles format arguments: the
 * quantity text is picked by the platform and formatted here in the resources' locale.
 */
public class PluralResources {
    private final Resources res;

    public PluralResources(Resources res) {
        if (res == null) {
            throw new IllegalArgumentException("resources must not be null");
        }
        this.res = res;
    }

    public String getQuantityString(int id, int quantity, Object... formatArgs) {
        String text = res.getQuantityText(id, quantity).toString();
        Locale locale = res.getConfiguration().locale;
        return String.format(locale != null ? locale : Locale.getDefault(), text, formatArgs);
    }
}
