package com.evvania.referrer;

import android.content.Context;

import com.evvania.endpoint.EndpointMarker2;

/**
 * What reading the store's install referrer needs: the application context and the connection
 * parameters processor that takes the referrer's connection string.
 */
public final class InstallReferrerDependencies {
    public final Context context;
    public final EndpointMarker2 settingsProvider;

    public InstallReferrerDependencies(Context context, EndpointMarker2 settingsProvider) {
        this.context = context;
        this.settingsProvider = settingsProvider;
    }
}
