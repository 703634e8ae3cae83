package extractors;

import android.content.Context;

/**
 * Reads the version of a library from the application context, for example from its manifest
 * metadata or from the package it ships in.
 */
public interface ContextVersionReader {
    String read(Context context);
}
