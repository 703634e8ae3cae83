package com.evvania;

import android.content.AsyncTaskLoader;

import com.evvania.kmsshared.KMSApplication;

/**
 * Loads no data: loadInBackground only blocks off the main thread until application initialization
 * completes.
 */
public final class AppInitLoader extends AsyncTaskLoader<Void> {
    public final KMSApplication application;

    public AppInitLoader(KMSApplication application) {
        super(application);
        this.application = application;
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        forceLoad();
    }

    @Override
    public Void loadInBackground() {
        application.awaitInitialization();
        return null;
    }
}
