package app.core2;

import app.updater2.ByteBufferHandler;

import com.evvania.kmsshared.settings.AntiPhishingSectionSettings.WebFilterMode;

/**
 * Filters the pages the browsers load: a blocked URL gets a generated page in place of its
 * content.
 */
public interface ContentFilter {
    void applyFilter(ByteBufferHandler handler, String url, WebFilterMode mode);

    /** Reads the black and white URL lists again from the settings. */
    void reloadUrlLists();
}
