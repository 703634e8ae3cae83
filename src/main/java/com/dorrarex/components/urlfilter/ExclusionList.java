package com.dorrarex.components.urlfilter;

import android.content.Context;

import com.dorrarex.components.io.SafeFileStorage;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The URLs the user let through the web filter, kept in the app's files ("url_exclusions.dat").
 * Changes are kept in memory until {@link #save()}.
 */
public final class ExclusionList extends Vector<ExclusionList$Exclusion> {
    private static final String FILE_NAME = "url_exclusions.dat";
    private static ExclusionList instance;

    private final transient File file;

    private ExclusionList(File file) {
        this.file = file;
    }

    public static synchronized ExclusionList getInstance(Context context) {
        if (instance == null) {
            ExclusionList list = new ExclusionList(new File(context.getApplicationContext().getFilesDir(), FILE_NAME));
            Serializable stored = SafeFileStorage.restore(list.file);
            if (stored instanceof ArrayList) {
                for (Object url : (ArrayList<?>) stored) {
                    if (url instanceof String) {
                        list.add((String) url);
                    }
                }
            }
            instance = list;
        }
        return instance;
    }

    /** Adds the URL unless it is already let through. */
    public synchronized boolean add(String url) {
        if (url == null || url.trim().isEmpty() || contains(url)) {
            return false;
        }
        return add(new ExclusionList$Exclusion(url));
    }

    /** Whether an exclusion covers the URL. */
    public synchronized boolean contains(String url) {
        for (ExclusionList$Exclusion exclusion : this) {
            if (exclusion.matches(url)) {
                return true;
            }
        }
        return false;
    }

    /** Writes the list to its file; returns whether it was written. */
    public synchronized boolean save() {
        ArrayList<String> urls = new ArrayList<>(size());
        for (ExclusionList$Exclusion exclusion : this) {
            urls.add(exclusion.getUrl());
        }
        return SafeFileStorage.store(file, urls);
    }
}
