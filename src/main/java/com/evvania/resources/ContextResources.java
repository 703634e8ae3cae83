package com.evvania.resources;

import android.content.Context;
import android.content.res.Resources;

/**
 * The application's resources, read through its context so that a locale change is seen.
 */
public final class ContextResources {
    public final Context context;

    public ContextResources(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context.getResources();
    }
}
