package com.evvania;

import android.content.AsyncTaskLoader;

import com.evvania.kmsshared.KMSApplication;

/**
 * Loads no data: loadInBackground finishes the application's initialisation off the main thread
 * (until the first-run wizard is done, nothing else starts it) and returns once it is complete.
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
        application.initApplication();
        application.awaitInitialization();
        return null;
    }
}
