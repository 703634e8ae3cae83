/*
 * Base for content settings operations on a ContentResolver. Every method throws
 * UnsupportedOperationException unless a subclass overrides it. The static listener field holds
 * whichever instance callers should use, and it stays null until something assigns it.
 */
package unnamed;

import android.content.ContentResolver;

import java.util.ArrayList;
import java.util.List;

public abstract class ContentSettings {
    /**
     * Shared instance slot; callers must check it before use, since nothing here sets it.
     */
    public static ContentSettings listener;

    public void applySyncList(ContentResolver contentResolver1, List<String> provider, boolean enabled) {
        throw new UnsupportedOperationException();
    }

    public void applyLists(ContentResolver cr, ArrayList cluster, ArrayList contacts) {
        throw new UnsupportedOperationException();
    }

    public void apply(ContentResolver contentResolver1, ContactVoicemailListener entry) {
        throw new UnsupportedOperationException();
    }

    public boolean containsKey(ContentResolver contentResolver1, String key) {
        throw new UnsupportedOperationException();
    }

    public void remove(String key) {
        throw new UnsupportedOperationException();
    }

    public void clearAll(ContentResolver contentResolver) {
        throw new UnsupportedOperationException();
    }
}
